/*
 * Drives the game's ways out: the back key, onBackPressed, and the JSBridge exit, exit-and-restart
 * and exitGame calls. It checks the confirmation dialog, that MainActivity finishes, and that
 * JSBridge logs its lifecycle hooks under the JSBridge_tz tag. Each test launches through its own
 * GameHarness, whose server is stopped after the test.
 */
package rogue.dungeon.rpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.TextView;

import com.mc.sdk.R;
import com.mc.sdk.ui.dialog.McComDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import demo.JSBridge;

/** Job 28 (exit) and the lifecycle hooks of job 30 on the way out. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    private final GameHarness game = new GameHarness();


    @After
    public void tearDown() {
        game.close();
    }

    /**
     * Fails unless the latest dialog is a showing McComDialog whose tv_content reads mc_exit_msg,
     * so that a different dialog on top is never clicked by mistake.
     */
    private static McComDialog exitDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof McComDialog && dialog.isShowing());
        assertEquals(dialog.getContext().getString(R.string.mc_exit_msg),
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        return (McComDialog) dialog;
    }

    @Test
    public void backKeyAsksAndCancelKeepsTheGameThenConfirmFinishes() {
        MainActivity main = game.launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Lets 1.5 s pass so that the SDK's double-click guard accepts this press; the second
        // press below needs its own pause for the same reason.
        GameHarness.pause();
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        // Cancel must only close the dialog, and the activity keeps running.
        exitDialog().findViewById(R.id.tv_cancel).performClick();
        assertFalse(main.isFinishing());

        GameHarness.pause();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        exitDialog().findViewById(R.id.tv_sure).performClick();
        assertTrue(main.isFinishing());
        // Runs the remaining lifecycle after finishing, so that the onPause and onDestroy hooks
        // run and log.
        game.controller.pause().stop().destroy();
        assertTrue(GameHarness.logged("JSBridge_tz", "onPause"));
        assertTrue(GameHarness.logged("JSBridge_tz", "onDestroy"));
    }

    @Test
    public void onBackPressedAsksBeforeFinishing() {
        MainActivity main = game.launch();
        GameHarness.pause();
        main.onBackPressed();
        McComDialog dialog = exitDialog();
        assertFalse(main.isFinishing());
        dialog.findViewById(R.id.tv_sure).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void sdkExitGameAnswersThenFinishes() {
        MainActivity main = game.launch();
        JSBridge.sdkExitGame();
        // Count 1 waits for the first sdkExitGameBack; its status "0" is sent and the activity is
        // already finishing when the wait returns.
        assertEquals("0", GameHarness.awaitReply("sdkExitGameBack", 1).optString("status"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void exitGameFinishes() {
        MainActivity main = game.launch();
        JSBridge.exitGame();
        // exitGame sends no reply checked here, so the test polls isFinishing while the looper
        // runs.
        GameHarness.settle(main::isFinishing);
    }

    @Test
    public void restartRelaunchesTheApp() {
        MainActivity main = game.launch();
        JSBridge.sdkExitGameAndRestart();
        assertEquals("0", GameHarness.awaitReply("sdkExitGameAndRestartBack", 1).optString("status"));
        // A restart must start MainActivity again with FLAG_ACTIVITY_CLEAR_TASK set and kill its
        // own process; ShadowProcess records the kill instead of ending the test JVM.
        Intent relaunch = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // The single-task game gets the relaunch as a new intent; a result without data also reaches the SDK.
        game.controller.newIntent(relaunch);
        shadowOf(main).callOnActivityResult(1, Activity.RESULT_CANCELED, null);
        // GameHarness.logged matches by message prefix, so longer hook log lines also count.
        assertTrue(GameHarness.logged("JSBridge_tz", "onNewIntent"));
        assertTrue(GameHarness.logged("JSBridge_tz", "onActivityResult"));
    }
}
