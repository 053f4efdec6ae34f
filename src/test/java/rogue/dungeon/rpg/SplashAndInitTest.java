/*
 * Checks that bridge calls restyle and then hide the splash dialog held in
 * MainActivity.mSplashDialog (tip colour, background, progress, rotating tips and their
 * visibility) and that sdkInit answers status 0. The changes land asynchronously, so each test
 * first settles on the tip text and then reads the dialog's views directly.
 */
package rogue.dungeon.rpg;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import demo.JSBridge;

/** Jobs 2 and 3: the game restyles and hides the splash, and asks for its init reply. */
@RunWith(RobolectricTestRunner.class)
public class SplashAndInitTest {
    private final GameHarness game = new GameHarness();

    @After
    public void tearDown() {
        game.close();
    }

    private static TextView tips() {
        // The tip TextView inside the static splash dialog that MainActivity keeps.
        return MainActivity.mSplashDialog.findViewById(R.id.tipsView);
    }

    @Test
    public void splashChangesAsAskedThenHides() {
        game.launch();
        JSBridge.setFontColor("#FF00AA00");
        JSBridge.bgColor("#102030");
        JSBridge.setTips(new JSONArray().put("first tip").put("second tip"));
        // The progress bar is the layout's last child; 42.9 is expected to show as 42, with the
        // fraction dropped.
        JSBridge.loading(42.9);
        // Hides the tips as INVISIBLE; showTextInfo(true) later must make them VISIBLE again, even
        // once the splash is hidden.
        JSBridge.showTextInfo(false);
        GameHarness.settle(() -> "first tip".contentEquals(tips().getText()));

        LinearLayout layout = MainActivity.mSplashDialog.findViewById(R.id.layout);
        assertEquals(0xFF00AA00, tips().getCurrentTextColor());
        assertEquals(Color.parseColor("#102030"), ((ColorDrawable) layout.getBackground()).getColor());
        assertEquals(42, ((ProgressBar) layout.getChildAt(layout.getChildCount() - 1)).getProgress());
        assertEquals(View.INVISIBLE, tips().getVisibility());
        // Several tips take turns.
        GameHarness.settle(() -> "second tip".contentEquals(tips().getText()));

        JSBridge.showTextInfo(true);
        JSBridge.hideSplash();
        GameHarness.settle(() -> !MainActivity.mSplashDialog.isShowing());
        assertEquals(View.VISIBLE, tips().getVisibility());
    }

    @Test
    public void sdkInitAnswersZero() throws Exception {
        game.launch();
        JSBridge.sdkInit();
        JSONObject reply = GameHarness.awaitReply("sdkInitBack", 1);
        assertEquals("0", reply.getString("status"));
    }

    @Test
    public void tipsWithABadEntryKeepTheOldTipsAndEmptyTipsClearThem() {
        game.launch();
        JSBridge.setTips(new JSONArray().put("kept tip"));
        GameHarness.settle(() -> "kept tip".contentEquals(tips().getText()));
        // A list containing a null entry is rejected as a whole, so the earlier tip stays on
        // screen.
        JSBridge.setTips(new JSONArray().put("new tip").put((Object) null));
        GameHarness.pause();
        assertEquals("kept tip", tips().getText().toString());

        // An empty list clears the tip text to length 0.
        JSBridge.setTips(new JSONArray());
        GameHarness.settle(() -> tips().getText().length() == 0);
    }
}
