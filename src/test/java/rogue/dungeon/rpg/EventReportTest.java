/*
 * Checks that a two-argument custom event sent through JSBridge reaches both the SDK server's
 * event list and the FirebaseAnalytics log. It also checks that the play_session heartbeat is
 * posted only while the activity is resumed and the server's enableHeartReport setting is on. Both
 * tests count events in the server's event list, so the results depend on the order of launch,
 * answer, pause and resume.
 */
package rogue.dungeon.rpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

import demo.JSBridge;

/** Jobs 22 (two-argument custom event) and 29 (heartbeat). */
@RunWith(RobolectricTestRunner.class)
public class EventReportTest {
    private final GameHarness game = new GameHarness();


    @After
    public void tearDown() {
        game.close();
    }

    @Test
    public void twoArgumentEventReachesTheEventHostAndAnalytics() {
        game.launch();
        JSBridge.sdkEvent("level_up", "{\"level\":\"3\"}");

        GameHarness.settle(() -> game.server.events().contains("level_up"));
        assertTrue(GameHarness.logged("FirebaseAnalytics", "logEvent: level_up"));
    }

    @Test
    public void heartbeatPostsPlaySessionOnlyWhileResumedAndEnabled() {
        game.server.setSetting("enableHeartReport", "1");
        game.launch();
        // Waits for the first applied initsdk answer, so that the resume that follows already sees
        // enableHeartReport set to 1.
        GameHarness.settle(() -> answers() == 1);
        game.controller.pause().resume();
        // Lets 31 s of looper time pass while resumed, so that a second play_session can be
        // posted.
        idle(Duration.ofSeconds(31));
        GameHarness.settle(() -> heartbeats() >= 2);
        game.controller.pause();
        // Takes the count just after the pause; 65 s later it must be unchanged, because no
        // heartbeat may be posted while paused.
        int sent = heartbeats();
        idle(Duration.ofSeconds(65));
        assertEquals(sent, heartbeats());

        // Started again with the heartbeat off: the first resume comes before the server's answer.
        game.controller.stop().destroy();
        game.server.setSetting("enableHeartReport", "0");
        game.launch();
        // The count is 2 because the first launch has already reported one sdk_active_success.
        GameHarness.settle(() -> answers() == 2);
        sent = heartbeats();
        idle(Duration.ofSeconds(65));
        assertEquals(sent, heartbeats());
    }

    /** How many times the SDK applied the server's initsdk values (it reports each). */
    private int answers() {
        return Collections.frequency(game.server.events(), "sdk_active_success");
    }

    private int heartbeats() {
        return Collections.frequency(game.server.events(), "play_session");
    }

    /** Lets fake time pass and gives any request it started time to reach the server. */
    private static void idle(Duration duration) {
        // idleFor advances the main looper's clock and runs the tasks that fall due;
        // GameHarness.pause then adds 1.5 s more. The real 300 ms sleep gives requests running on
        // other threads time to reach the server, since the looper does not drive them.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        GameHarness.pause();
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
