/*
 * Base for the game activities: after the McBaseActivity setup runs, it keeps the screen on while
 * the window is visible.
 */
package rogue.dungeon.rpg;

import android.os.Bundle;
import android.view.WindowManager;

import com.mc.sdk.ui.base.McBaseActivity;

public class BaseGameActivity extends McBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

}
