/*
 * Drives McLoginActivity and McFindActivity as a user would: fields are filled with setText, and
 * buttons are pressed with performClick followed by a looper idle. Every test first logs in as the
 * device guest, logs out and asks for a login again. The login screen therefore opens with one
 * sdkLoginBack already recorded, and the screen's own answer is awaited with count 2. Outcomes are
 * read from replies, toasts, saved preferences, the McSqlite user table and the services the
 * SdkServer saw. Google and Facebook results are set beforehand on CredentialManager and
 * LoginManager.
 */
package rogue.dungeon.rpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.credentials.CredentialManager;

import com.facebook.login.LoginManager;
import com.mc.sdk.R;
import com.mc.sdk.bean.McUserBean;
import com.mc.sdk.db.McSqlite;
import com.mc.sdk.param.McParams;
import com.mc.sdk.ui.McFindActivity;
import com.mc.sdk.ui.McLoginActivity;
import com.mc.sdk.ui.dialog.McComDialog;
import com.mc.sdk.ui.dialog.ServicesDialog;
import com.mc.sdk.utils.SharePerUtils;

import demo.JSBridge;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import sdkserver.SdkServer;

/** Jobs 5 to 11: the login screen's buttons and the forgot-password screen, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
    private final GameHarness game = new GameHarness();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by openLoginScreen to the activity that starts the login screen.
     */
    private MainActivity main;

    @After
    public void tearDown() {
        game.close();
    }

    @Test
    public void accountLoginAnswersTheGameAndClosesTheScreen() {
        // createAccount returns the uid the server assigned, which the reply must carry.
        String uid = game.server.createAccount("alice", "secret1");
        McLoginActivity screen = openLoginScreen();
        type(screen, R.id.et_email, "alice");
        type(screen, R.id.et_password, "secret1");
        click(screen, R.id.tv_login);

        // Count 2, because the first sdkLoginBack is the guest login done inside openLoginScreen.
        JSONObject reply = GameHarness.awaitReply("sdkLoginBack", 2);
        assertEquals("0", reply.optString("status"));
        assertEquals(uid, reply.optString("uid"));
        assertEquals("alice", reply.optString("username"));
        assertTrue(screen.isFinishing());
        assertEquals("alice", SharePerUtils.userName(app));
        // users() reads the McSqlite rows; the first must hold the password that was just typed.
        assertEquals("secret1", users().get(0).getPwd());
    }

    @Test
    public void guestPlayLogsInTheDeviceGuestAndSavesIt() {
        McLoginActivity screen = openLoginScreen();
        // The guest name comes from the first login reply. Its saved account and database row are
        // then removed, so the checks below prove that guest play saves them again.
        String guest = GameHarness.replies("sdkLoginBack").get(0).optString("username");
        SharePerUtils.saveAccount(app, "", "", "");
        new McSqlite(app).delUser(guest);
        click(screen, R.id.ll_freePlay);

        JSONObject reply = GameHarness.awaitReply("sdkLoginBack", 2);
        assertEquals("0", reply.optString("status"));
        assertEquals(guest, reply.optString("username"));
        assertTrue(screen.isFinishing());
        assertEquals(guest, SharePerUtils.userName(app));
        assertEquals(guest, users().get(0).getUserName());
    }

    @Test
    public void googleLoginAnswersTheGameAndLogoutSignsOut() {
        McLoginActivity screen = openLoginScreen();
        // jwt gives a token whose payload has a sub claim; this leads to sdk.other.silentLogin,
        // while an opaque token takes another service.
        CredentialManager.setNextGoogleIdToken(jwt("{\"sub\":\"g-1\"}"), "gina@example.com", "Gina");
        click(screen, R.id.ll_google);
        // While a sign-in is running, the form container ll_content is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_content).getVisibility());

        JSONObject reply = GameHarness.awaitReply("sdkLoginBack", 2);
        assertEquals("0", reply.optString("status"));
        // A Google user's name is "u" followed by the uid; for example, uid 42 gives u42.
        assertEquals("u" + reply.optString("uid"), reply.optString("username"));
        assertTrue(game.server.services().contains("sdk.other.silentLogin"));
        assertTrue(screen.isFinishing());
        assertTrue(McParams.isGoogleLogin);
        assertEquals(reply.optString("username"), SharePerUtils.userName(app));

        // Logging out must clear McParams.isGoogleLogin.
        logout();
        assertFalse(McParams.isGoogleLogin);
    }

    @Test
    public void facebookLoginAnswersTheGame() {
        McLoginActivity screen = openLoginScreen();
        LoginManager.setNextUser("fb-1", "Finn", "finn@example.com", "tfb-1");
        click(screen, R.id.ll_facebook);

        JSONObject reply = GameHarness.awaitReply("sdkLoginBack", 2);
        assertEquals("0", reply.optString("status"));
        // The Facebook login must give a uid different from the guest's first reply.
        assertFalse(GameHarness.replies("sdkLoginBack").get(0).optString("uid").equals(reply.optString("uid")));
        assertTrue(game.server.services().contains("sdk.other.silentLogin"));
        assertTrue(McParams.isFacebookLogin);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void savedAccountsPopupPicksAndDeletes() {
        // Inserted before launch, so that the popup lists two accounts: the guest first, then
        // alice.
        new McSqlite(app).insertData("alice", "secret1");
        McLoginActivity screen = openLoginScreen();
        String guest = GameHarness.replies("sdkLoginBack").get(0).optString("username");

        ListView list = openPopup(screen);
        assertEquals(2, list.getCount());
        assertEquals(guest, ((TextView) row(list, 0).findViewById(R.id.tv_item_name)).getText().toString());
        // Picking a row fills both the email and the password field.
        row(list, 1).performClick();
        assertEquals("alice", text(screen, R.id.et_email));
        assertEquals("secret1", text(screen, R.id.et_password));

        // Deleting row 1 (alice) asks for confirmation first. After confirming, only the guest row
        // remains and the email field is emptied.
        row(openPopup(screen), 1).findViewById(R.id.iv_del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof McComDialog && confirm.isShowing());
        confirm.findViewById(R.id.tv_sure).performClick();
        assertEquals(1, users().size());
        assertEquals(guest, users().get(0).getUserName());
        assertEquals("", text(screen, R.id.et_email));
    }

    @Test
    public void closeAnswersStatusOneAndServiceDialogReturnsToTheForm() {
        McLoginActivity screen = openLoginScreen();
        click(screen, R.id.tv_kf);
        Dialog service = ShadowDialog.getLatestDialog();
        assertTrue(service instanceof ServicesDialog && service.isShowing());
        // The form is hidden while the service dialog is open, and it shows again after the dialog
        // closes and a pause.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_content).getVisibility());
        service.findViewById(R.id.iv_close).performClick();
        GameHarness.pause();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_content).getVisibility());

        // Closing the login screen answers status "1" and finishes it.
        click(screen, R.id.iv_close);
        assertEquals("1", GameHarness.awaitReply("sdkLoginBack", 2).optString("status"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void forgotPasswordSetsANewPasswordAndReturnsToLogin() throws Exception {
        String email = accountWithEmail();
        McLoginActivity screen = openLoginScreen();
        click(screen, R.id.tv_forgot);
        // tv_forgot finishes the login screen and starts McFindActivity, which is built here from
        // the started intent.
        assertTrue(screen.isFinishing());
        McFindActivity find = open(McFindActivity.class, shadowOf(screen).getNextStartedActivity());

        type(find, R.id.et_email, email);
        click(find, R.id.tv_code_resend);
        // After the code is sent, resend is disabled and shows a countdown of digits followed by
        // s; 61 s of looper time enables it again.
        awaitToast(app.getString(R.string.mc_yzm_success));
        TextView resend = find.findViewById(R.id.tv_code_resend);
        assertFalse(resend.isEnabled());
        assertTrue(resend.getText().toString().matches("\\d+s"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isEnabled());
        // lastCode returns the code the server issued for that email.
        type(find, R.id.et_code, game.server.lastCode(email));
        type(find, R.id.et_password, "newpass1");
        click(find, R.id.tv_submit);
        awaitToast(app.getString(R.string.mc_reset_pwd_suc));
        assertTrue(find.isFinishing());
        // After the reset, the email is saved as the user name and the stored password is updated.
        assertEquals(email, SharePerUtils.userName(app));
        assertEquals("newpass1", users().get(0).getPwd());

        // The login screen it returns to is filled with the new account and logs in with it.
        McLoginActivity back = open(McLoginActivity.class, shadowOf(find).getNextStartedActivity());
        assertEquals(email, text(back, R.id.et_email));
        click(back, R.id.tv_login);
        JSONObject reply = GameHarness.awaitReply("sdkLoginBack", 2);
        assertEquals("0", reply.optString("status"));
        assertEquals("alice", reply.optString("username"));
    }

    @Test
    public void accountLoginChecksEmptyFields() {
        McLoginActivity screen = openLoginScreen();
        // An empty email toasts mc_zh_null; with an email but an empty password, mc_mm_null is
        // toasted.
        type(screen, R.id.et_email, "");
        click(screen, R.id.tv_login);
        assertEquals(app.getString(R.string.mc_zh_null), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_email, "alice");
        type(screen, R.id.et_password, "");
        click(screen, R.id.tv_login);
        assertEquals(app.getString(R.string.mc_mm_null), ShadowToast.getTextOfLatestToast());
        GameHarness.pause();
        // After a pause, the server must not have seen sdk.user.guestLogin, and the screen must
        // still be open.
        assertFalse(game.server.services().contains("sdk.user.guestLogin"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void serverErrorsToastAndShowTheFormAgain() {
        game.server.createAccount("alice", "secret1");
        McLoginActivity screen = openLoginScreen();
        type(screen, R.id.et_email, "alice");
        type(screen, R.id.et_password, "wrong1");
        click(screen, R.id.tv_login);
        // The server's error text is toasted and the form is shown again.
        awaitToast("wrong account or password");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_content).getVisibility());

        // Guest play whose reply has no stateCode.
        LoginTest.answerWithoutStateCode("sdk.user.quickLoginNew");
        click(screen, R.id.ll_freePlay);
        awaitToast("No value for stateCode");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_content).getVisibility());
        assertFalse(screen.isFinishing());
        assertEquals(1, GameHarness.replies("sdkLoginBack").size());
    }

    @Test
    public void failedSignInsToastAndShowTheFormAgain() {
        McLoginActivity screen = openLoginScreen();
        click(screen, R.id.ll_google);
        // With no result prepared, both sign-ins fail: the toast is the fail text followed by code
        // 200 for Google and 300 for Facebook.
        awaitToast(app.getString(R.string.mc_login_google_fail) + 200);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_content).getVisibility());

        click(screen, R.id.ll_facebook);
        awaitToast(app.getString(R.string.mc_login_facebook_fail) + 300);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_content).getVisibility());
        assertFalse(screen.isFinishing());
        assertFalse(game.server.services().contains("sdk.other.silentLogin"));
    }

    @Test
    public void googleTokenWithoutSubjectUsesTheIdTokenService() {
        McLoginActivity screen = openLoginScreen();
        CredentialManager.setNextGoogleIdToken("opaque-token", "gina@example.com", "Gina");
        click(screen, R.id.ll_google);
        assertEquals("0", GameHarness.awaitReply("sdkLoginBack", 2).optString("status"));
        // A token without a decodable subject is sent to sdk.other.silentLoginNew.
        assertTrue(game.server.services().contains("sdk.other.silentLoginNew"));
    }

    @Test
    public void facebookButtonIsHiddenWhenTheServerClosesIt() {
        // Setting fb_isopen to "0" before launch hides the Facebook button.
        game.server.setSetting("fb_isopen", "0");
        McLoginActivity screen = openLoginScreen();
        assertEquals(View.GONE, screen.findViewById(R.id.ll_facebook).getVisibility());
    }

    @Test
    public void forgotPasswordChecksEmailAndCode() throws Exception {
        String email = accountWithEmail();
        McLoginActivity screen = openLoginScreen();
        click(screen, R.id.tv_forgot);
        McFindActivity find = open(McFindActivity.class, shadowOf(screen).getNextStartedActivity());
        // A malformed address toasts mc_email_fail and sends no code; the single sendEmailCode
        // counted is the one made by accountWithEmail.
        type(find, R.id.et_email, "not-an-email");
        click(find, R.id.tv_code_resend);
        assertEquals(app.getString(R.string.mc_email_fail), ShadowToast.getTextOfLatestToast());
        GameHarness.pause();
        assertEquals(1, game.server.services().stream().filter("sdk.user.sendEmailCode"::equals).count());

        type(find, R.id.et_email, email);
        type(find, R.id.et_password, "newpass1");
        click(find, R.id.tv_submit);
        // Submitting without a code toasts mc_yzm_null. A wrong code gets the server's error, and
        // the saved user name stays unchanged.
        assertEquals(app.getString(R.string.mc_yzm_null), ShadowToast.getTextOfLatestToast());
        type(find, R.id.et_code, "000000");
        click(find, R.id.tv_submit);
        awaitToast("wrong or expired code");
        assertFalse(find.isFinishing());
        assertFalse(email.equals(SharePerUtils.userName(app)));
    }

    /** Logs in as the device guest, logs out, and opens the login screen the next login starts. */
    private McLoginActivity openLoginScreen() {
        main = game.launch();
        // Pauses between SDK calls keep the double-click guard from dropping them.
        GameHarness.pause();
        JSBridge.sdkLogin();
        GameHarness.awaitReply("sdkLoginBack", 1);
        logout();
        GameHarness.pause();
        JSBridge.sdkLogin();
        // The second login starts the login screen instead of answering, so the test waits until
        // an activity start is queued.
        GameHarness.settle(() -> shadowOf(main).peekNextStartedActivity() != null);
        return open(McLoginActivity.class, shadowOf(main).getNextStartedActivity());
    }

    private void logout() {
        // Counts the earlier logout replies and waits for the next one, so logout can run more
        // than once in a test.
        int before = GameHarness.replies("sdkLoginOutBack").size();
        GameHarness.pause();
        JSBridge.sdkLoginOut("1");
        // Logging out shows a McComDialog; tv_sure confirms it.
        GameHarness.settle(() -> ShadowDialog.getLatestDialog() instanceof McComDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        GameHarness.awaitReply("sdkLoginOutBack", before + 1);
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Asserts that the intent targets the expected class, then builds and sets up that
        // activity with the intent.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The server account "alice" with a bound email, as the bind-email screen leaves it. */
    private String accountWithEmail() throws Exception {
        String email = "alice@example.com";
        game.server.createAccount("alice", "secret1");
        // Posts straight to the server's API path with OkHttp, bypassing the app; each post must
        // answer stateCode "1".
        post("sdk.user.sendEmailCode", "{\"username\":\"alice\",\"email\":\"" + email + "\",\"type\":\"bindemail\"}");
        post("sdk.user.bindEmail", "{\"username\":\"alice\",\"email\":\"" + email + "\",\"code\":\""
                + game.server.lastCode(email) + "\"}");
        return email;
    }

    private void post(String service, String data) throws Exception {
        FormBody form = new FormBody.Builder().add("clientid", "test").add("service", service).add("data", data).build();
        Request request = new Request.Builder().url(game.server.url() + "/" + SdkServer.API_HOST + "/").post(form).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string().contains("\"stateCode\":\"1\""));
        }
    }

    private ListView openPopup(McLoginActivity screen) {
        GameHarness.pause();
        click(screen, R.id.fl_option);
        // The accounts popup is added as a window, so the newest view in the window manager holds
        // the list.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews();
        ListView list = windows.get(windows.size() - 1).findViewById(R.id.login_username_select_list);
        // Waits until every item has a laid-out child view, so that row() finds a view at each
        // position.
        GameHarness.settle(() -> list.getChildCount() == list.getCount());
        return list;
    }

    private static View row(ListView list, int position) {
        // getChildAt indexes laid-out children; it matches positions here because openPopup waited
        // until all rows were laid out.
        return list.getChildAt(position);
    }

    private List<McUserBean> users() {
        return new McSqlite(app).getAllUser();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling after the click runs the posted work, so its effects are visible to the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void awaitToast(String text) {
        GameHarness.settle(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String jwt(String payload) {
        // Builds a three-part token: the URL-safe, unpadded, unwrapped base64 of a header with alg
        // none, then of the payload, then the literal sig.
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        return Base64.encodeToString("{\"alg\":\"none\"}".getBytes(), flags) + "."
                + Base64.encodeToString(payload.getBytes(), flags) + ".sig";
    }
}
