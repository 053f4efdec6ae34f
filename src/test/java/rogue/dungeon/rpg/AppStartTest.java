/*
 * Checks a cold start: the Robolectric application is McApplication, launching shows a
 * SplashDialog, JSBridge logs onInitSuccess, and the server saw sdk.game.initsdk. Each test gets a
 * fresh GameHarness, which tearDown closes.
 */
package rogue.dungeon.rpg;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.mc.sdk.app.McApplication;
import com.mc.sdk.param.McParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final GameHarness game = new GameHarness();

    @After
    public void tearDown() {
        game.close();
    }

    @Test
    public void startShowsSplashAndInitReachesSuccess() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof McApplication);
        game.launch();

        // getLatestDialog returns the most recent dialog shown, so the splash must be the last
        // dialog that launch opens.
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash instanceof SplashDialog);
        assertTrue(splash.isShowing());
        assertTrue(GameHarness.logged("JSBridge_tz", "onInitSuccess"));
        assertTrue(game.server.services().contains("sdk.game.initsdk"));
        // The resume's order check finds nothing held and marks itself done.
        GameHarness.settle(() -> McParams.isCheckGoogleOrder);
    }
}
