/*
 * Drives the game's login, logout and role-submission bridge calls under Robolectric, then checks
 * the JSON replies the SDK sends back, the service names the harness server records, and the
 * account and McParams state the SDK keeps. Each test launches MainActivity through a fresh
 * GameHarness and calls GameHarness.pause before a JSBridge call. It then reads replies by
 * callback name and running count with awaitReply, or polls with settle where the outcome is a
 * toast, dialog or started activity. answerWithoutStateCode replaces the EasyConfig HTTP client so
 * that one service gets a canned reply while every other request goes through unchanged.
 */
package rogue.dungeon.rpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;

import com.hjq.http.EasyConfig;
import com.mc.sdk.db.McSqlite;
import com.mc.sdk.param.McParams;
import com.mc.sdk.ui.McLoginActivity;
import com.mc.sdk.ui.dialog.McComDialog;
import com.mc.sdk.utils.SharePerUtils;

import demo.JSBridge;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/** Jobs 4 (auto and quick login), 12 (logout), 13 (submit role) and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Per-test harness whose server records every service the SDK calls; tearDown closes it after
     * each test.
     */
    private final GameHarness game = new GameHarness();
    /**
     * Application context used to read what the SDK saved in shared preferences and in McSqlite.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        game.close();
    }

    @Test
    public void quickLoginThenAutoLoginAnswerTheGameAndSaveTheAccount() {
        // With no saved account, the first sdkLogin is expected to go through
        // sdk.user.quickLoginNew and create account 100001. The SDK must store its name and an
        // 8-character password both in preferences and in the McSqlite user table.
        MainActivity main = game.launch();
        GameHarness.pause();
        JSBridge.sdkLogin();
        // The count argument is the running number of sdkLoginBack replies, so the second login
        // below waits for reply 2.
        JSONObject reply = GameHarness.awaitReply("sdkLoginBack", 1);

        assertTrue(game.server.services().contains("sdk.user.quickLoginNew"));
        assertEquals("0", reply.optString("status"));
        assertEquals("100001", reply.optString("uid"));
        assertEquals("u100001", reply.optString("username"));
        assertEquals(32, reply.optString("session").length());
        assertEquals("mxzcgoogle1000060", reply.optString("channel"));
        assertEquals("1.0.1", reply.optString("version"));
        assertEquals("0", reply.optString("bind"));
        assertEquals("0", reply.optString("showPrivacyOptionsForm"));
        assertEquals("u100001", SharePerUtils.userName(app));
        String pwd = SharePerUtils.userPwd(app);
        assertEquals(8, pwd.length());
        assertEquals("u100001", new McSqlite(app).getAllUser().get(0).getUserName());
        assertEquals(pwd, new McSqlite(app).getAllUser().get(0).getPwd());

        // The second sdkLogin finds the saved account and must use sdk.user.guestLogin. It returns
        // the same uid with a new 32-character session and starts no activity.
        GameHarness.pause();
        JSBridge.sdkLogin();
        JSONObject again = GameHarness.awaitReply("sdkLoginBack", 2);
        assertTrue(game.server.services().contains("sdk.user.guestLogin"));
        assertEquals("0", again.optString("status"));
        assertEquals("100001", again.optString("uid"));
        assertFalse(reply.optString("session").equals(again.optString("session")));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void failedAutoOrQuickLoginFallsBackToTheLoginScreen() {
        // The server knows the account under secret1 but the saved password is wrong1, so the
        // automatic login is refused. The SDK toasts the server's message and opens
        // McLoginActivity.
        game.server.createAccount("alice", "secret1");
        SharePerUtils.saveAccount(app, "alice", "wrong1", "alice");
        MainActivity main = game.launch();
        GameHarness.pause();
        JSBridge.sdkLogin();
        // The refusal arrives asynchronously, so this waits for any toast before reading its text.
        GameHarness.settle(() -> ShadowToast.getLatestToast() != null);
        assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast());
        assertEquals(McLoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A quick login whose reply has no stateCode fails the same way.
        SharePerUtils.saveAccount(app, "", "", "");
        // With the saved account emptied, the quick-login path is taken, and its reply carries no
        // stateCode. It must end like a failed request: the mc_http_request_fail toast, then the
        // login screen.
        answerWithoutStateCode("sdk.user.quickLoginNew");
        GameHarness.pause();
        JSBridge.sdkLogin();
        GameHarness.settle(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(app.getString(com.mc.sdk.R.string.mc_http_request_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(McLoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Neither failure sends sdkLoginBack; the game hears nothing until the login screen
        // finishes.
        assertTrue(GameHarness.replies("sdkLoginBack").isEmpty());
    }

    @Test
    public void pendingUpdateRefusesLogin() {
        // A server version of 999 makes init fail with the Up log. Login is then answered with
        // status 1 and no quick-login request is ever sent.
        game.server.setLatestVersion(999, "https://play.example/app");
        game.launch();
        assertTrue(GameHarness.logged("JSBridge_tz", "onInitFail:Up"));
        GameHarness.pause();
        JSBridge.sdkLogin();
        assertEquals("1", GameHarness.awaitReply("sdkLoginBack", 1).optString("status"));
        assertFalse(game.server.services().contains("sdk.user.quickLoginNew"));
    }

    @Test
    public void logoutAfterConfirmClearsStateAndNextLoginShowsTheScreen() {
        // A role is submitted first so that roleId and serverId hold values whose clearing on
        // logout can be seen.
        MainActivity main = login();
        JSBridge.sdkSubmitRole(role("r1"));
        GameHarness.awaitReply("sdkSubmitRoleBack", 1);
        GameHarness.pause();
        JSBridge.sdkLoginOut("1");
        GameHarness.settle(() -> ShadowDialog.getLatestDialog() instanceof McComDialog);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Clicking tv_sure on the McComDialog confirms the logout. Only then is status 0 sent, the
        // dialog dismissed and roleId, serverId and userUid reset to empty strings.
        confirm.findViewById(com.mc.sdk.R.id.tv_sure).performClick();

        assertEquals("0", GameHarness.awaitReply("sdkLoginOutBack", 1).optString("status"));
        assertFalse(confirm.isShowing());
        assertEquals("", McParams.roleId);
        assertEquals("", McParams.serverId);
        assertEquals("", McParams.userUid);
        GameHarness.pause();
        // After a logout the next sdkLogin does not log in by itself. It opens McLoginActivity, so
        // the sdkLoginBack count stays at the 1 from the first login.
        JSBridge.sdkLogin();
        GameHarness.settle(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(McLoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, GameHarness.replies("sdkLoginBack").size());
    }

    @Test
    public void logoutCancelKeepsTheUser() {
        login();
        GameHarness.pause();
        JSBridge.sdkLoginOut("0");
        GameHarness.settle(() -> ShadowDialog.getLatestDialog() instanceof McComDialog);
        // Cancelling sends no sdkLoginOutBack and leaves userUid at 100001.
        ShadowDialog.getLatestDialog().findViewById(com.mc.sdk.R.id.tv_cancel).performClick();
        GameHarness.pause();
        assertTrue(GameHarness.replies("sdkLoginOutBack").isEmpty());
        assertEquals("100001", McParams.userUid);
    }

    @Test
    public void submitRoleSendsItToTheServerAndAnswers() throws Exception {
        login();
        // The server must record each field of role("r7") under the same key, plus userName taken
        // from the logged-in account. McParams keeps roleId and serverName.
        JSBridge.sdkSubmitRole(role("r7"));
        assertEquals("0", GameHarness.awaitReply("sdkSubmitRoleBack", 1).optString("status"));
        // The reply is not ordered against the server's record, so this waits separately for a
        // role entry to appear.
        GameHarness.settle(() -> !game.server.roles().isEmpty());
        Map<String, String> role = game.server.roles().get(0);
        assertEquals("r7", role.get("roleID"));
        assertEquals("Hero", role.get("roleName"));
        assertEquals("12", role.get("roleLevel"));
        assertEquals("s1", role.get("serverId"));
        assertEquals("3", role.get("payLevel"));
        assertEquals("u100001", role.get("userName"));
        assertEquals("r7", McParams.roleId);
        assertEquals("Server 1", McParams.serverName);

        // A role without payLevel is dropped: no server call, no answer.
        JSONObject partial = new JSONObject(role("r8"));
        // Without payLevel the role is dropped. Both the sdkSubmitRoleBack count and the
        // sdk.game.entergame count must stay at 1 from the first submit.
        partial.remove("payLevel");
        JSBridge.sdkSubmitRole(partial.toString());
        GameHarness.pause();
        assertEquals(1, GameHarness.replies("sdkSubmitRoleBack").size());
        assertEquals(1, game.server.services().stream().filter("sdk.game.entergame"::equals).count());
    }

    /**
     * Launches the game and logs in through the quick-login path, failing the test unless the
     * status is 0. It returns the activity so callers can inspect the activities it started.
     */
    private MainActivity login() {
        MainActivity main = game.launch();
        GameHarness.pause();
        JSBridge.sdkLogin();
        assertEquals("0", GameHarness.awaitReply("sdkLoginBack", 1).optString("status"));
        return main;
    }

    /**
     * Fixed role JSON in which only roleID varies; level 12, server s1 named Server 1 and payLevel
     * 3 are what the submit test expects back.
     */
    private static String role(String id) {
        return "{\"roleID\":\"" + id + "\",\"roleLevel\":\"12\",\"roleName\":\"Hero\",\"serverId\":\"s1\","
                + "\"serverName\":\"Server 1\",\"payLevel\":\"3\"}";
    }

    /** From now on the api host answers that service with a JSON reply that has no stateCode. */
    static void answerWithoutStateCode(String service) {
        // Rebuilds a client from the current one. The interceptor goes in at index 0 so it runs
        // ahead of any interceptors already added.
        EasyConfig config = EasyConfig.getInstance();
        OkHttpClient.Builder builder = config.getClient().newBuilder();
        builder.interceptors().add(0, chain -> {
            Buffer body = new Buffer();
            // The request body is copied into a Buffer and searched for the form field
            // service=<name>. Only a matching request is short-circuited with HTTP 200 and
            // {"message":""}; every other request proceeds.
            chain.request().body().writeTo(body);
            if (!body.readUtf8().contains("service=" + service)) {
                return chain.proceed(chain.request());
            }
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                    .message("OK").body(ResponseBody.create("{\"message\":\"\"}",
                            MediaType.get("application/json"))).build();
        });
        // Server, handler, interceptor, retry count and headers are copied from the old
        // configuration, so the client is the only thing that changes.
        EasyConfig.with(builder.build()).setServer(config.getServer()).setHandler(config.getHandler())
                .setInterceptor(config.getInterceptor()).setRetryCount(config.getRetryCount())
                .setHeaders(config.getHeaders()).into();
    }
}
