/*
 * Tests the JSBridge calls that answer at once or open a system screen: sharing, rewarded ads,
 * languages, agreement state, the browser, the customer-service dialog, translation, and the
 * rating and privacy-form flows. Each answer is read back as JSON from the replies the harness
 * collects. Started intents, dialogs and toasts are read from Robolectric's shadows. The default
 * locale is set back to US after every test, because the language test changes it for the whole
 * JVM.
 */
package rogue.dungeon.rpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.TextView;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.mc.sdk.R;
import com.mc.sdk.app.McApplication;
import com.mc.sdk.param.McParams;
import com.mc.sdk.ui.dialog.ServicesDialog;
import com.mc.sdk.utils.SharePerUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import demo.JSBridge;

/** Jobs 18-21 and 23-27: the game's calls that answer at once or open a system screen. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
    /**
     * A data-URI image for the photo share; the test only checks that the shared file decodes to a
     * bitmap.
     */
    private static final String PNG = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
    private final GameHarness game = new GameHarness();


    @After
    public void tearDown() {
        // Locale.setDefault is JVM-wide and the language test leaves it at Japanese, so it is
        // reset before the next test runs.
        Locale.setDefault(Locale.US);
        game.close();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Collects the code of every sdkShowRewardBack reply in the order they arrived. For example,
     * an ad that is ready gives 2, 6, 4, 5, and a first call on a unit that is not ready adds a
     * leading 1.
     */
    private static List<Integer> adCodes() {
        List<Integer> codes = new ArrayList<>();
        for (JSONObject reply : GameHarness.replies("sdkShowRewardBack")) {
            codes.add(reply.optInt("code"));
        }
        return codes;
    }

    @Test
    public void shareLinkOpensTextChooser() {
        MainActivity main = game.launch();
        JSBridge.share("{\"type\":\"link\",\"urlOrBase64Image\":\"https://game.example/invite\",\"title\":\"Invite\"}");
        // The share answers status "0" first; the started chooser is inspected only after that.
        assertEquals("0", GameHarness.awaitReply("sdkShareBack", 1).optString("status"));

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, so the type, text and subject
        // are read from that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("https://game.example/invite", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Invite", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void sharePhotoSavesImageAndSharesContentUri() throws Exception {
        MainActivity main = game.launch();
        JSBridge.share("{\"type\":\"photo\",\"urlOrBase64Image\":\"" + PNG + "\"}");
        GameHarness.awaitReply("sdkShareBack", 1);

        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is shared as a content URI under the app's file provider and is read back
        // through the content resolver, not by a file path.
        assertEquals("rogue.dungeon.rpg.en.mc_file_provider", uri.getAuthority());
        assertNotNull(BitmapFactory.decodeStream(main.getContentResolver().openInputStream(uri)));
        // FLAG_GRANT_READ_URI_PERMISSION lets the app that receives the intent open the content
        // URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(text(R.string.mc_share_Loading), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWithoutTypeOrImageToasts20000() {
        MainActivity main = game.launch();
        JSBridge.share("{\"urlOrBase64Image\":\"https://game.example\"}");
        GameHarness.awaitReply("sdkShareBack", 1);
        // With no type, the toast is the code 20000 followed by the mc_content_error text, and
        // nothing is started.
        assertEquals("20000" + text(R.string.mc_content_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void rewardedAdShowsAndReportsInOrder() {
        game.launch();
        JSBridge.sdkShowRewardedAd();
        // Ad replies arrive asynchronously; waiting for at least four codes avoids comparing a
        // list that is still growing.
        GameHarness.settle(() -> adCodes().size() >= 4);
        // Order matters here. With no unit given, the ad shown is McParams.sdkRewardUnitId, which
        // must be loaded again and ready afterwards.
        assertEquals(List.of(2, 6, 4, 5), adCodes());
        assertTrue(MaxRewardedAd.getInstance(McParams.sdkRewardUnitId).isReady());
    }

    @Test
    public void rewardedAdNotReadyReportsOneAndReloadsTheUnit() {
        game.launch();
        // The first call on the new unit reports 1 because it is not ready, and loads it. The
        // second call finds it ready and reports 2, 6, 4, 5, so five codes arrive in all.
        JSBridge.sdkShowRewardedAd("unit-b");
        JSBridge.sdkShowRewardedAd("unit-b");
        GameHarness.settle(() -> adCodes().size() >= 5);
        assertEquals(List.of(1, 2, 6, 4, 5), adCodes());
        assertTrue(MaxRewardedAd.getInstance("unit-b").isReady());
    }

    @Test
    public void languagesReplyAndSetLanguageIsSavedAndAppliedAtNextStart() {
        MainActivity main = game.launch();
        JSBridge.sdkGetSysLang();
        JSONObject sys = GameHarness.awaitReply("sdkGetSysLangBack", 1);
        assertEquals("en", sys.optString("language"));
        // all_lang is a comma-separated list of language codes; only its start is checked.
        assertTrue(sys.optString("all_lang").startsWith("en,zh,zh_ft,jp,kr,"));

        JSBridge.sdkSetGameLang("jp");
        assertEquals("0", GameHarness.awaitReply("sdkSetGameLangBack", 1).optString("status"));
        // The chosen language is saved under gameLanguage and applied to both Locale.getDefault
        // and the activity's resource configuration.
        assertEquals("jp", SharePerUtils.get(main, "gameLanguage", ""));
        assertEquals(Locale.JAPAN, Locale.getDefault());
        assertEquals(Locale.JAPAN, main.getResources().getConfiguration().getLocales().get(0));
        JSBridge.sdkGetGameLang();
        JSONObject gameLang = GameHarness.awaitReply("sdkGetGameLangBack", 1);
        assertEquals("jp", gameLang.optString("language"));
        assertEquals(sys.optString("all_lang"), gameLang.optString("all_lang"));

        // The next start: a fresh process has the system locale until McApplication applies the saved one.
        Locale.setDefault(Locale.US);
        McParams.phoneLanguage = "en";
        new NextStart().start();
        assertEquals(Locale.JAPAN, Locale.getDefault());
        assertEquals("jp", McParams.phoneLanguage);
    }

    @Test
    public void agreementStateAndOneArgumentEventAnswerAsWritten() {
        game.launch();
        JSBridge.sdkSetXieyiState("0");
        JSBridge.sdkGetXieyiState();
        JSBridge.sdkEvent("level_up");
        assertEquals("0", GameHarness.awaitReply("sdkSetXieyiStateBack", 1).optString("status"));
        JSONObject state = GameHarness.awaitReply("sdkGetXieyiStateBack", 1);
        // Pins the answers as the SDK gives them: setting "0" answers status "0", while the get
        // then reports xieyiValue "1".
        assertEquals("1", state.optString("xieyiValue"));
        assertEquals("0", state.optString("status"));
        assertTrue(GameHarness.logged("JSBridge_tz", "sdkEvent:level_up"));
        // The one-argument sdkEvent is only logged; unlike the two-argument form, it never reaches
        // the server's event list.
        assertFalse(game.server.events().contains("level_up"));
    }

    @Test
    public void browserOpensUrlAndEmptyUrlToasts() {
        MainActivity main = game.launch();
        // Each browser call follows a pause for the double-click guard. The second awaitReply uses
        // count 2 because replies pile up during a test.
        GameHarness.pause();
        JSBridge.sdkToBrowser("https://game.example/news");
        assertEquals("0", GameHarness.awaitReply("sdkToBrowserBack", 1).optString("status"));
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://game.example/news"), view.getData());

        GameHarness.pause();
        JSBridge.sdkToBrowser("");
        // An empty URL still answers sdkToBrowserBack, but it toasts mc_open_browser_fail and
        // starts no activity.
        GameHarness.awaitReply("sdkToBrowserBack", 2);
        assertEquals(text(R.string.mc_open_browser_fail), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void customerServiceDialogOpensItsLinks() {
        MainActivity main = game.launch();
        JSBridge.sdkShowCusService();
        assertEquals("0", GameHarness.awaitReply("sdkShowCusServiceBack", 1).optString("status"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ServicesDialog && dialog.isShowing());

        String[] links = {"https://www.facebook.com/sdkhost.example", "https://m.me/sdkhost.example", "https://help.sdkhost.example/"};
        int[] ids = {R.id.iv_fb, R.id.iv_me, R.id.iv_q};
        // links and ids are paired by index: each icon click must start an intent whose data is
        // the matching URI.
        for (int i = 0; i < ids.length; i++) {
            dialog.findViewById(ids[i]).performClick();
            assertEquals(Uri.parse(links[i]), shadowOf(main).getNextStartedActivity().getData());
        }
        // The email icon instead starts ACTION_SENDTO with a mailto URI.
        dialog.findViewById(R.id.iv_email).performClick();
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:support@sdkhost.example"), mail.getData());
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void translateAnswersWithResultOrOneOne() {
        game.launch();
        GameHarness.pause();
        JSBridge.sdkTranslateForGoogle("{\"txt\":\"hello\",\"targetLanguage\":\"fr\"}");
        JSONObject result = GameHarness.awaitReply("sdkTranslateForGoogleBack", 1);
        assertEquals("0", result.optString("status"));
        // A successful translation answers status "0", with the translated text in result.
        assertEquals("[fr] hello", result.optString("result"));
        // The request showed the loading dialog and closed it with the answer.
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog shows mc_loading followed by "...", and it must already be dismissed
        // once the answer has arrived.
        assertEquals(text(R.string.mc_loading) + "...", ((TextView) loading.findViewById(R.id.tv_load_msg)).getText().toString());
        assertFalse(loading.isShowing());

        GameHarness.pause();
        JSBridge.sdkTranslateForGoogle("{\"txt\":\"\",\"targetLanguage\":\"fr\"}");
        JSONObject empty = GameHarness.awaitReply("sdkTranslateForGoogleBack", 2);
        // Empty text answers "1" in both status and result, and no translation comes back.
        assertEquals("1", empty.optString("status"));
        assertEquals("1", empty.optString("result"));
    }

    @Test
    public void reviewAndPrivacyFormRunTheirFlows() {
        game.launch();
        JSBridge.sdkShowReview();
        assertEquals("0", GameHarness.awaitReply("sdkShowReviewBack", 1).optString("status"));
        // sdkShowReview answers before its flow ends; the flow's success shows only as this log
        // line.
        GameHarness.settle(() -> GameHarness.logged("JSBridge_tz", "sdkShowReview_onSuccess"));

        JSBridge.sdkShowPrivacyOptionsForm();
        assertEquals("0", GameHarness.awaitReply("sdkShowPrivacyOptionsFormBack", 1).optString("status"));
        // Unlike the flow above, the privacy form's dismissal is already logged when its reply
        // arrives.
        assertTrue(GameHarness.logged("mcSdk", "public showPrivacyOptionsForm onConsentFormDismissed"));
    }

    /** Android's next start of the application: attachBaseContext, then onCreate. */
    private static final class NextStart extends McApplication {
        /**
         * Uses the test application's base context, so that settings saved earlier in the test are
         * visible to the new McApplication instance.
         */
        void start() {
            attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
            onCreate();
        }
    }
}
