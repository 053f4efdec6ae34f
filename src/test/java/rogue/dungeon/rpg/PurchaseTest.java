/*
 * Drives purchases from JSBridge.sdkPsy through McPsyActivity and checks the sdkPsyBack reply, the
 * sdk.pay.* services the server recorded, the purchases the store still holds and the analytics
 * log lines. order launches the game, logs in, places the order and checks the loading dialog and
 * the payment intent's extras. pay then sets how the next store flow ends, can stop the server,
 * and builds the payment screen from that intent. held, logContains and text are static so the
 * order-recovery tests can reuse them.
 */
package rogue.dungeon.rpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.mc.sdk.R;
import com.mc.sdk.callback.McHttpCallback;
import com.mc.sdk.ui.http.McPoyProxy;
import com.mc.sdk.ui.McPsyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import demo.JSBridge;

/** Job 14 (purchase) and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * Per-test harness holding the server and MainActivity controller; closed after every test.
     */
    private final GameHarness game = new GameHarness();


    @After
    public void tearDown() {
        game.close();
    }

    @Test
    public void paidPurchaseIsVerifiedConsumedAndReported() {
        // A paid flow must call sdk.pay.fororder and then sdk.pay.notification in that order, and
        // consume the purchase. The price 0.99 is reported as Buy0_99, af_purchase and
        // logPurchase: 0.99.
        McPsyActivity screen = pay("Gem_100", "0.99", true);

        assertEquals("0", GameHarness.awaitReply("sdkPsyBack", 1).optString("status"));
        GameHarness.settle(screen::isFinishing);
        assertEquals(List.of("sdk.pay.fororder", "sdk.pay.notification"), payServices());
        assertTrue(held("gem_100").isEmpty());
        assertTrue(GameHarness.logged("FirebaseAnalytics", "logEvent: Buy0_99"));
        assertTrue(logContains("AppsFlyerLib", "af_purchase"));
        assertTrue(logContains("AppEventsLogger", "logPurchase: 0.99"));
    }

    @Test
    public void unpaidFlowCancelsAndClosesTheScreen() {
        // An unpaid flow answers 1, toasts mc_zf_cancel and closes; verification is never asked
        // for.
        McPsyActivity screen = pay("Gem_200", "1.99", false);

        assertEquals("1", GameHarness.awaitReply("sdkPsyBack", 1).optString("status"));
        assertEquals(text(R.string.mc_zf_cancel), ShadowToast.getTextOfLatestToast());
        GameHarness.settle(screen::isFinishing);
        assertEquals(List.of("sdk.pay.fororder"), payServices());
    }

    @Test
    public void missingKeyStartsNoPurchase() {
        game.launch();
        login();
        GameHarness.pause();
        // This order JSON has no cpOrder, so the SDK calls no pay service, starts no screen and
        // sends no reply.
        JSBridge.sdkPsy("{\"price\":\"0.99\",\"serverName\":\"S1\",\"serverId\":\"1\",\"roleName\":\"Hero\","
                + "\"roleID\":\"r1\",\"roleLevel\":\"5\",\"goodsName\":\"Gems\",\"goodsId\":\"gem_100\"}");
        GameHarness.pause();

        assertTrue(payServices().isEmpty());
        assertNull(shadowOf(game.controller.get()).getNextStartedActivity());
        assertTrue(GameHarness.replies("sdkPsyBack").isEmpty());
    }

    @Test
    public void failedVerificationKeepsThePurchaseUnconsumed() {
        // With the server gone after the order, verification fails: status 1, the mc_zf_fail
        // toast, the purchase still held and no Buy2_99 event.
        McPsyActivity screen = pay("Gem_300", "2.99", true, true);

        assertEquals("1", GameHarness.awaitReply("sdkPsyBack", 1).optString("status"));
        assertEquals(text(R.string.mc_zf_fail), ShadowToast.getTextOfLatestToast());
        GameHarness.settle(screen::isFinishing);
        assertEquals(1, held("gem_300").size());
        assertFalse(GameHarness.logged("FirebaseAnalytics", "logEvent: Buy2_99"));
    }

    @Test
    public void productTheStoreDoesNotKnowShowsAnErrorDialog() {
        // The sku gem pack (lowercased) is unknown to the store. Status 1 comes first, then an
        // AlertDialog starting with mc_zf_developer_error holds the screen open until its positive
        // button is clicked.
        McPsyActivity screen = pay("Gem Pack", "4.99", true);

        assertEquals("1", GameHarness.awaitReply("sdkPsyBack", 1).optString("status"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith(text(R.string.mc_zf_developer_error)));
        assertTrue(held("gem pack").isEmpty());
        assertFalse(screen.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameHarness.settle(screen::isFinishing);
    }

    @Test
    public void screenWithoutSkuReportsFailureAndCloses() {
        Intent intent = order("Gem_400", "3.99");
        // Without the sku extra, setup() alone answers 1 and finishes the screen, so no settle is
        // needed.
        intent.removeExtra("sku");
        McPsyActivity screen = Robolectric.buildActivity(McPsyActivity.class, intent).setup().get();

        assertEquals("1", GameHarness.awaitReply("sdkPsyBack", 1).optString("status"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void purchaseWithAForgedSignatureIsNotCredited() {
        // The purchase stays held because verification failed with the server down. Once the
        // server is back, it is sent straight to sdk.pay.notification with its real JSON but the
        // string forged as the signature argument.
        McPsyActivity screen = pay("Gem_600", "6.99", true, true);
        GameHarness.awaitReply("sdkPsyBack", 1);
        Purchase purchase = held("gem_600").get(0);
        game.server.start();
        // A one-element array lets the anonymous callback store the failure message for settle to
        // poll.
        String[] failure = new String[1];
        McPoyProxy.getInstance().getResult(game.controller.get(), "orderCharge", screen.getPayJson(
                purchase.getOriginalJson(), "forged", screen.getIntent().getStringExtra("orderId")),
                "sdk.pay.notification", new McHttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onFail(String failMsg) {
                        failure[0] = failMsg;
                    }
                });
        GameHarness.settle(() -> failure[0] != null);
        assertEquals("not a completed, signed purchase", failure[0]);
    }

    private McPsyActivity pay(String goodsId, String price, boolean paid) {
        return pay(goodsId, price, paid, false);
    }

    /**
     * Launches the game, logs in and asks for goodsId, as the game does; returns the payment
     * screen the SDK started, after the store's flow has answered as paid or not. With
     * serverDown the server goes away once the order is made.
     */
    private McPsyActivity pay(String goodsId, String price, boolean paid, boolean serverDown) {
        Intent intent = order(goodsId, price);
        // The order is placed first, so the server is stopped only after sdk.pay.fororder has
        // succeeded.
        if (serverDown) {
            game.server.stop();
        }
        // Set before buildActivity because setup() runs the store flow at once.
        BillingClient.setNextFlowPaid(paid);
        return Robolectric.buildActivity(McPsyActivity.class, intent).setup().get();
    }

    /** Launches the game, logs in and orders goodsId; returns the payment screen's intent. */
    private Intent order(String goodsId, String price) {
        MainActivity main = game.launch();
        login();
        GameHarness.pause();
        JSBridge.sdkPsy("{\"price\":\"" + price + "\",\"serverName\":\"S1\",\"serverId\":\"1\","
                + "\"roleName\":\"Hero\",\"roleID\":\"r1\",\"roleLevel\":\"5\",\"goodsName\":\"Gems\","
                + "\"goodsId\":\"" + goodsId + "\",\"cpOrder\":\"cp-" + goodsId + "\"}");
        // By the time the payment screen has been started, the order's loading dialog must have
        // been shown and dismissed.
        GameHarness.settle(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertLoadingShownAndGone();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(McPsyActivity.class.getName(), intent.getComponent().getClassName());
        // The sku is goodsId lowercased, for example Gem_100 becomes gem_100, which is why the
        // tests query held in lowercase.
        assertEquals(goodsId.toLowerCase(), intent.getStringExtra("sku"));
        assertEquals(price, intent.getStringExtra("price"));
        assertTrue(intent.getStringExtra("orderId").startsWith("SO"));
        return intent;
    }

    /**
     * Unlike LoginTest's helper, this does not launch the game; order launches it first.
     */
    private void login() {
        GameHarness.pause();
        JSBridge.sdkLogin();
        assertEquals("0", GameHarness.awaitReply("sdkLoginBack", 1).optString("status"));
    }

    /**
     * Searches every dialog shown so far for a tv_load_msg reading mc_zf_create_order followed by
     * three dots. The first match must no longer be showing; with no match the test fails.
     */
    private static void assertLoadingShownAndGone() {
        String creating = text(R.string.mc_zf_create_order) + "...";
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView label = dialog.findViewById(R.id.tv_load_msg);
            if (label != null && creating.contentEquals(label.getText())) {
                assertFalse(dialog.isShowing());
                return;
            }
        }
        throw new AssertionError("no order loading dialog");
    }

    /**
     * Keeps the recorded order of the pay services so tests can compare the exact sequence.
     */
    private List<String> payServices() {
        List<String> pay = new ArrayList<>();
        for (String service : game.server.services()) {
            if (service.startsWith("sdk.pay.")) {
                pay.add(service);
            }
        }
        return pay;
    }

    /** The purchases of one product that the store still holds unconsumed. */
    static List<Purchase> held(String sku) {
        List<Purchase> held = new ArrayList<>();
        BillingClient client = BillingClient.newBuilder(RuntimeEnvironment.getApplication())
                .setListener((result, purchases) -> { }).build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        boolean[] answered = new boolean[1];
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP).build(), (result, purchases) -> {
            for (Purchase purchase : purchases) {
                if (purchase.getProducts().contains(sku)) {
                    held.add(purchase);
                }
            }
            answered[0] = true;
        });
        GameHarness.settle(() -> answered[0]);
        client.endConnection();
        return held;
    }

    /**
     * True when any log message under the tag contains part; messages that are null are skipped.
     */
    static boolean logContains(String tag, String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg != null && item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads a string resource from the application, for comparing with toasts and dialog text.
     */
    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
