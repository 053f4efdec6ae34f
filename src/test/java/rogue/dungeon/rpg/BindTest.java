/*
 * Drives the bind screens end to end. logIn launches MainActivity and waits for a status-0
 * sdkLoginBack; openBind asks JSBridge for the bind screen and builds the activity that was
 * started; the tests then click views and use GameHarness.settle to wait for background work to
 * land. The server records each service name it serves, so the tests can assert which calls were
 * made. The second sdkBindBack in one test is awaited with 2 instead of 1.
 */
package rogue.dungeon.rpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.credentials.CredentialManager;

import com.facebook.login.LoginManager;
import com.mc.sdk.R;
import com.mc.sdk.param.McParams;
import com.mc.sdk.ui.McBindActivity;
import com.mc.sdk.ui.McBindEmailActivity;
import com.mc.sdk.utils.SharePerUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import demo.JSBridge;

/** Jobs 16 and 17: a logged-in player binds Google, Facebook or an email to the account. */
@RunWith(RobolectricTestRunner.class)
public class BindTest {
    private final GameHarness game = new GameHarness();
    private MainActivity main;


    @After
    public void tearDown() {
        game.close();
    }

    private void logIn() {
        main = game.launch();
        GameHarness.pause();
        JSBridge.sdkLogin();
        assertEquals("0", GameHarness.awaitReply("sdkLoginBack", 1).optString("status"));
    }

    /**
     * Robolectric records startActivity calls instead of running them, so this waits until one is
     * recorded, checks that it targets the expected screen, then builds and sets up that screen
     * from the same intent.
     */
    private static <T extends Activity> ActivityController<T> started(Activity from, Class<T> screen) {
        GameHarness.settle(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private McBindActivity openBind() {
        GameHarness.pause();
        JSBridge.sdkBind();
        return started(main, McBindActivity.class).get();
    }

    /**
     * The state label is looked up inside the given button, since each bind button holds its own
     * tv_state.
     */
    private static String state(Activity screen, int button) {
        return ((TextView) screen.findViewById(button).findViewById(R.id.tv_state)).getText().toString();
    }

    @Test
    public void googleAndFacebookBindThenCloseAnswersZero() {
        logIn();
        McBindActivity bind = openBind();
        View google = bind.findViewById(R.id.it_google_bind);
        View facebook = bind.findViewById(R.id.it_facebook_bind);
        assertTrue(google.isEnabled() && facebook.isEnabled());

        // The next Google sign-in is primed before the click, and the button turning disabled
        // shows that the bind finished, because a bound button is disabled.
        CredentialManager.setNextGoogleIdToken("google-token-1", "gina@mail.example", "Gina");
        google.performClick();
        GameHarness.settle(() -> !google.isEnabled());
        assertTrue(game.server.services().contains("sdk.other.silentLoginBindNew"));
        assertEquals(bind.getString(R.string.mc_bound), state(bind, R.id.it_google_bind));

        LoginManager.setNextUser("fb-77", "Finn", "finn@mail.example", "tfb-77");
        facebook.performClick();
        GameHarness.settle(() -> !facebook.isEnabled());
        // Both binds also raise their McParams flags, which the reopened screen reads below.
        assertTrue(game.server.services().contains("sdk.other.silentLoginBind"));
        assertTrue(McParams.BIND_GOOGLE && McParams.BIND_FACEBOOK);

        bind.findViewById(R.id.img_close).performClick();
        // Closing after at least one successful bind answers status 0 and finishes the screen.
        assertEquals("0", GameHarness.awaitReply("sdkBindBack", 1).optString("status"));
        assertTrue(bind.isFinishing());

        // Opened again, the buttons show the bind flags; closing without a new bind answers 1.
        McBindActivity again = openBind();
        assertFalse(again.findViewById(R.id.it_google_bind).isEnabled());
        assertEquals(bind.getString(R.string.mc_bound), state(again, R.id.it_facebook_bind));
        again.findViewById(R.id.img_back).performClick();
        assertEquals("1", GameHarness.awaitReply("sdkBindBack", 2).optString("status"));
    }

    @Test
    public void failedSignInToastsAndCloseAnswersOne() {
        // With the fb_isopen setting off, the Facebook button is hidden entirely (GONE, not just
        // disabled).
        game.server.setSetting("fb_isopen", "0");
        logIn();
        McBindActivity bind = openBind();
        assertEquals(View.GONE, bind.findViewById(R.id.it_facebook_bind).getVisibility());

        // No Google sign-in is primed here, so it fails: the toast is the fail text with ":200"
        // appended, and the button stays enabled for a retry.
        bind.findViewById(R.id.it_google_bind).performClick();
        GameHarness.settle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(bind.getString(R.string.mc_login_google_fail) + ":200", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.findViewById(R.id.it_google_bind).isEnabled());

        bind.findViewById(R.id.img_close).performClick();
        // With no successful bind, closing answers 1.
        assertEquals("1", GameHarness.awaitReply("sdkBindBack", 1).optString("status"));
    }

    @Test
    public void servicePanelOpensItsFourLinks() {
        logIn();
        McBindActivity bind = openBind();
        View panel = bind.findViewById(R.id.ll_service_content);
        // iv_service toggles the panel: the first click shows it and the second hides it again.
        bind.findViewById(R.id.iv_service).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());

        String[] links = {"https://www.facebook.com/sdkhost.example", "https://m.me/sdkhost.example", "https://help.sdkhost.example/", "mailto:support@sdkhost.example"};
        int[] ids = {R.id.iv_fb, R.id.iv_me, R.id.iv_q, R.id.iv_email};
        // Each icon must start an activity whose intent data is exactly its link, the mailto one
        // included.
        for (int i = 0; i < ids.length; i++) {
            bind.findViewById(ids[i]).performClick();
            assertEquals(Uri.parse(links[i]), shadowOf(bind).getNextStartedActivity().getData());
        }
        bind.findViewById(R.id.iv_service).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void emailBindSwitchesTheSavedAccountToTheEmail() {
        logIn();
        GameHarness.pause();
        JSBridge.sdkBind();
        ActivityController<McBindActivity> bindScreen = started(main, McBindActivity.class);
        McBindActivity bind = bindScreen.get();
        bind.findViewById(R.id.it_email_bind).performClick();
        McBindEmailActivity email = started(bind, McBindEmailActivity.class).get();
        EditText address = email.findViewById(R.id.et_email);
        TextView send = email.findViewById(R.id.tv_code_resend);

        // An invalid address is rejected on the device: the email-fail toast appears and no
        // sendEmailCode request reaches the server.
        address.setText("not-an-email");
        send.performClick();
        assertEquals(email.getString(R.string.mc_email_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(game.server.services().contains("sdk.user.sendEmailCode"));

        address.setText("player@mail.example");
        send.performClick();
        // After a send the button is disabled and shows a countdown, digits followed by s, until a
        // resend is allowed.
        GameHarness.settle(() -> !send.isEnabled());
        assertTrue(send.getText().toString().matches("\\d+s"));
        assertEquals(email.getString(R.string.mc_yzm_success), ShadowToast.getTextOfLatestToast());

        // Confirming without a code stops at the code-empty toast, before any bindEmail request.
        email.findViewById(R.id.btn_confirm_bind).performClick();
        assertEquals(email.getString(R.string.mc_yzm_null), ShadowToast.getTextOfLatestToast());
        assertFalse(game.server.services().contains("sdk.user.bindEmail"));

        ((EditText) email.findViewById(R.id.et_code)).setText(game.server.lastCode("player@mail.example"));
        // The code typed in is the one the server last issued for this address, so the bind
        // succeeds and the email screen finishes.
        email.findViewById(R.id.btn_confirm_bind).performClick();
        GameHarness.settle(email::isFinishing);
        assertTrue(McParams.BIND_EMAIL);
        // A successful email bind saves the email as the account name, so the next automatic login
        // uses it.
        assertEquals("player@mail.example", SharePerUtils.userName(main));

        // Back on the bind screen: the email button shows bound and closing reports the bind.
        bindScreen.pause().resume();
        // After the resume above, settle waits for the refreshed email button to show bound and
        // become disabled.
        GameHarness.settle(() -> !bind.findViewById(R.id.it_email_bind).isEnabled());
        bind.findViewById(R.id.img_close).performClick();
        assertEquals("0", GameHarness.awaitReply("sdkBindBack", 1).optString("status"));
    }
}
