/*
 * Each test builds one harness. Building it clears the engine's recorded scripts and installs an
 * SdkServer for the application, and close() stops that server again. launch builds and sets up
 * MainActivity, then waits for the SDK's init. settle drives Robolectric's paused main looper
 * while polling a condition, and replies turns the sdkCallback scripts recorded in
 * ConchJNI.scripts into JSON. Because that list is static, a harness must be built before each
 * test's first call.
 */
package rogue.dungeon.rpg;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mc.sdk.utils.DoubleClickSdkUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import layaair.game.browser.ConchJNI;
import sdkserver.SdkServer;

/**
 * Starts the program as Android does (McApplication, then MainActivity) against the SDK server
 * stand-in, and reads the game's replies from the engine stand-in.
 */
public final class GameHarness {
    public final SdkServer server;
    /**
     * controller stays null until launch; tests use it to pause, resume, stop and destroy the
     * activity.
     */
    public ActivityController<MainActivity> controller;

    public GameHarness() {
        // The list is static and would otherwise still hold the previous test's replies, which
        // would shift every count passed to awaitReply.
        ConchJNI.scripts.clear();
        // Each test starts the fake clock again, while the SDK's double-tap guard keeps the last
        // test's taps in a static: record one tap now, so that a tap after pause() passes.
        DoubleClickSdkUtil.isOnDoubleClick();
        server = SdkServer.install(RuntimeEnvironment.getApplication());
    }

    /** Launches MainActivity and waits until the SDK's init has answered. */
    public MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Init is done once the server has seen sdk.info.versionUpdate and JSBridge has logged
        // onInit.
        settle(() -> server.services().contains("sdk.info.versionUpdate") && logged("JSBridge_tz", "onInit"));
        return controller.get();
    }

    /** Runs the main looper (and lets time pass) until the condition holds or 10 s have passed. */
    public static void settle(BooleanSupplier condition) {
        // The 10 s limit is wall-clock time. Each round advances looper time by 50 ms and sleeps
        // 10 ms of real time, so that background threads such as HTTP calls can make progress.
        long end = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                // Once the condition holds, one more idle runs the tasks that are already due,
                // such as posted UI updates, before returning.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        // The message lists every recorded script, to show what the game did receive.
        throw new AssertionError("timed out; game replies: " + ConchJNI.scripts);
    }

    /** Lets more than the SDK's double-click window (1 s) pass, as between two real taps. */
    public static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    /**
     * Matches on the start of the message, so any longer line with that prefix counts; items with
     * a null message are skipped.
     */
    public static boolean logged(String tag, String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg != null && item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    /** The game's replies of one type, oldest first, as the JSON JSBridge sent. */
    public static List<JSONObject> replies(String type) {
        List<JSONObject> list = new ArrayList<>();
        // Holds the list's monitor while iterating, so that code adding under the same lock cannot
        // change it during the loop.
        synchronized (ConchJNI.scripts) {
            for (String script : ConchJNI.scripts) {
                // Each script has the form sdkCallback('json'): it drops the prefix and the
                // closing two characters, then unescapes \' and then \\. For example,
                // sdkCallback('{"type":"x"}') yields {"type":"x"}.
                String json = script.substring("sdkCallback('".length(), script.length() - 2)
                        .replace("\\'", "'").replace("\\\\", "\\");
                try {
                    JSONObject reply = new JSONObject(json);
                    if (type.equals(reply.optString("type"))) {
                        list.add(reply);
                    }
                } catch (JSONException e) {
                    // A recorded script that is not valid JSON fails the test, with that script as
                    // the message.
                    throw new AssertionError(script, e);
                }
            }
        }
        return list;
    }

    /** Waits for the next reply of that type and returns it. */
    public static JSONObject awaitReply(String type, int count) {
        // count is 1-based and covers every reply of that type in the test so far. For example,
        // count 2 waits for the second reply and returns index 1.
        settle(() -> replies(type).size() >= count);
        return replies(type).get(count - 1);
    }

    public void close() {
        server.stop();
    }
}
