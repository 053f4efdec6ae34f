/*
 * Checks that a purchase the store still holds, but the server never verified, is verified and
 * consumed at the game's first resume. leaveUnverifiedPurchase sets up that state: it creates
 * MainActivity without resuming it, logs in and orders, then stops the server before the paid
 * store flow returns. Verification therefore fails and one purchase stays held. resume then runs
 * the rest of the activity lifecycle on the same controller and waits for the held-purchase pass.
 * Callers can change the server between the two helpers, as this test does by restarting it and
 * OrderRetryTest does by installing another.
 */
package rogue.dungeon.rpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.mc.sdk.param.McParams;
import com.mc.sdk.ui.McPsyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import demo.JSBridge;

/** Job 15: the first resume verifies and consumes a purchase an earlier payment left unverified. */
@RunWith(RobolectricTestRunner.class)
public class OrderRecoveryTest {
    private final GameHarness game = new GameHarness();

    @After
    public void tearDown() {
        game.close();
    }

    @Test
    public void firstResumeVerifiesAndConsumesAHeldPurchase() {
        // Restarting the server after the helper stopped it makes the recovery verification
        // reachable.
        leaveUnverifiedPurchase(game, "gem_500", "5.99");
        game.server.start();

        resume(game);

        // Exactly one sdk.pay.notificationSupplement call is expected. After it the purchase is
        // consumed and the price 5.99 appears as the event Buy5_99.
        assertEquals(1, Collections.frequency(game.server.services(), "sdk.pay.notificationSupplement"));
        assertTrue(PurchaseTest.held("gem_500").isEmpty());
        assertTrue(GameHarness.logged("FirebaseAnalytics", "logEvent: Buy5_99"));
    }

    /**
     * The SDK looks for held purchases once a process, at the first resume; so, as when the game
     * was closed during a payment, the game is created but not yet resumed while it pays and the
     * server is out of reach when the store's purchase comes to be verified.
     */
    static void leaveUnverifiedPurchase(GameHarness game, String goodsId, String price) {
        // Only create() runs here, so the first resume, when the SDK looks for held purchases, is
        // still to come. Keeping the controller in the harness lets resume continue this same
        // activity.
        game.controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity main = game.controller.get();
        // Without game.launch, this waits itself for the version check and the onInit log before
        // logging in.
        GameHarness.settle(() -> game.server.services().contains("sdk.info.versionUpdate")
                && GameHarness.logged("JSBridge_tz", "onInit"));
        GameHarness.pause();
        JSBridge.sdkLogin();
        assertEquals("0", GameHarness.awaitReply("sdkLoginBack", 1).optString("status"));
        GameHarness.pause();
        JSBridge.sdkPsy("{\"price\":\"" + price + "\",\"serverName\":\"S1\",\"serverId\":\"1\","
                + "\"roleName\":\"Hero\",\"roleID\":\"r1\",\"roleLevel\":\"5\",\"goodsName\":\"Gems\","
                + "\"goodsId\":\"" + goodsId + "\",\"cpOrder\":\"cp-" + goodsId + "\"}");
        GameHarness.settle(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The server is stopped after the order exists but before the payment screen verifies the
        // purchase. The screen therefore answers status 1 and leaves one held purchase.
        game.server.stop();
        // Must be set before the payment screen is built, since setup() runs the store flow.
        BillingClient.setNextFlowPaid(true);
        McPsyActivity screen = Robolectric.buildActivity(McPsyActivity.class, intent).setup().get();
        assertEquals("1", GameHarness.awaitReply("sdkPsyBack", 1).optString("status"));
        GameHarness.settle(screen::isFinishing);
        assertEquals(1, PurchaseTest.held(goodsId).size());
    }

    /** Brings the game to the foreground and waits until the SDK has worked through the held purchases. */
    static void resume(GameHarness game) {
        // Runs the lifecycle steps create() skipped, then waits for McParams.isCheckGoogleOrder to
        // become true.
        game.controller.start().postCreate(null).resume().visible();
        GameHarness.settle(() -> McParams.isCheckGoogleOrder);
    }
}
