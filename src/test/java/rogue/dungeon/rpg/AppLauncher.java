/*
 * Launches the game through GameHarness, asks the SDK to initialise via JSBridge and waits for the
 * first sdkInitBack reply. The finally block closes the harness even when the wait fails.
 */
package rogue.dungeon.rpg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import demo.JSBridge;

/**
 * Starts the program (README's start command): the SDK server stand-in on this machine, then
 * McApplication and MainActivity under Robolectric, with the app's log on the console. The game's
 * replies are the ConchJNI lines. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        GameHarness game = new GameHarness();
        try {
            game.launch();
            JSBridge.sdkInit();
            GameHarness.awaitReply("sdkInitBack", 1);
        } finally {
            game.close();
        }
    }
}
