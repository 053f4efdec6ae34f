/*
 * Bridges the game's JavaScript to a native platform SDK, an ad helper and a splash dialog on
 * Android. Calls from JS arrive as static methods. Most of them check that mMainActivity is set
 * and then post the real work to the main-thread handler. Results come back either at once or
 * through the share, SDK and ad listener objects, and each reply is built as a small JSON object
 * with "type" and "status" and delivered by CallBackToJS. mMainActivity and userId are shared
 * static state: mMainActivity must be assigned before most calls do anything, and userId is filled
 * by a successful login and reused by ad replies. The on* lifecycle methods forward the activity's
 * events to the SDK, and onCreate is where SDK initialisation actually starts.
 */
package demo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mc.sdk.McSdk;
import com.mc.sdk.bean.McPsyBean;
import com.mc.sdk.bean.McRoleBean;
import com.mc.sdk.callback.McAdCallback;
import com.mc.sdk.callback.McCallBack;
import com.mc.sdk.callback.McReviewCallback;
import com.mc.sdk.callback.McTransCallBack;
import com.mc.sdk.callback.McUserCallback;
import com.mc.sdk.callback.ShareCallback;
import com.mc.sdk.helper.AppLovinHelper;
import com.mc.sdk.utils.McAppUtil;
import com.mc.sdk.utils.StringUtil;
import com.safedk.android.utils.Logger;

import layaair.game.browser.ConchJNI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rogue.dungeon.rpg.MainActivity;

public class JSBridge {
    private final static String TAG = "JSBridge_tz";
    /**
     * Every runnable posted here runs on the UI thread in FIFO order, so a reply posted from
     * inside another posted task runs only after that task returns.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());//主线程Handler
    /**
     * Must be assigned before the sdk* calls; while it is null, most of them only log and do
     * nothing, and onCreate also returns early.
     */
    public static Activity mMainActivity = null;

    /**
     * Sent to JS as the "channel" field of a successful login reply.
     */
    private static final String GAME_CHANNEL = "mxzcgoogle1000060";

    /**
     * Empty until sdkLoginBack parses a successful login, and assigned nowhere else, so it keeps
     * the last uid after a logout; ad replies include it only when it is non-empty.
     */
    private static String userId = "";

    /**
     * Written by sdkLoginOut from its status argument.
     */
    private static boolean isNeedShowLoginUi = false;

    /**
     * mSplashDialog is a static on MainActivity and must exist by the time the posted task runs;
     * every splash method below posts so the dialog is touched only on the UI thread.
     */
    public static void hideSplash() { //隐藏启动页
        m_Handler.post(() -> {
            MainActivity.mSplashDialog.dismissSplash();
        });
    }

    public static void setFontColor(String fontColorString) { //设置字体颜色
        m_Handler.post(() -> {
            // The string must be a form Color.parseColor accepts, such as "#RRGGBB" or
            // "#AARRGGBB"; any other string throws IllegalArgumentException inside the posted task
            // on the UI thread.
            MainActivity.mSplashDialog.setFontColor(Color.parseColor(fontColorString));
        });
    }

    public static void setTips(JSONArray tips) { //设置温馨提示
        m_Handler.post(() -> {
            try {
                // Copies the JSON array into a plain array of the same length; if any entry fails
                // getString, the JSONException skips the setTips call and the dialog keeps its
                // previous tips.
                String[] tipsArray = new String[tips.length()];
                for (int i = 0; i < tips.length(); i++) {
                    tipsArray[i] = tips.getString(i);
                }
                MainActivity.mSplashDialog.setTips(tipsArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    public static void bgColor(String colorString) { //设置背景颜色
        m_Handler.post(() -> {
            // The same colour-string rule as in setFontColor applies here.
            MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(colorString));
        });
    }

    public static void loading(double percent) { //设置进度条
        m_Handler.post(() -> {
            // The cast truncates toward zero, so 42.9 becomes 42 and -0.5 becomes 0.
            MainActivity.mSplashDialog.setPercent((int) percent);
        });
    }

    public static void showTextInfo(boolean bl) { //是否显示温馨提示文本
        m_Handler.post(() -> {
            MainActivity.mSplashDialog.showTextInfo(bl);
        });
    }

    public static void exitGame() {
        // Finishing is skipped when no activity is registered, and unlike sdkExitGame nothing is
        // reported to JS.
        m_Handler.post(() -> {// 结束主Activity
            if (mMainActivity != null) {
                mMainActivity.finish();
            }
        });
    }

    /**
     * sdk初始化
     */
    public static void sdkInit() {
        // Replies "0" on a later UI-loop turn without touching the SDK; the SDK's own mcInit is
        // started from onCreate, and its result only reaches the log through mCallback.
        m_Handler.post(() -> {
            sdkInitBack("0");
        });
    }

    /**
     * sdk初始化成功后回调
     */
    public static void sdkInitBack(String status) {
        // Builds {"type":"sdkInitBack","status":status} and hands it to CallBackToJS, which posts
        // again, so JS sees it one loop turn after this method runs.
        JSONObject loginBack = new JSONObject();
        try {
            loginBack.put("type", "sdkInitBack");
            loginBack.put("status", status);
            CallBackToJS(loginBack.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sdk登陆
     */
    public static void sdkLogin() {
        // The login outcome is not returned here; the SDK later calls onLoginSuccess, onLoginFail
        // or onLoginCancel on mCallback, and each of these routes into sdkLoginBack.
        if (mMainActivity != null) {
            m_Handler.post(() -> {
                McSdk.getInstance().mcLogin(mMainActivity, mCallback);
                Log.d(TAG, "sdkLogin");
            });
        } else {
            Log.d(TAG, "sdkLogin_mMainActivity is null");
        }
    }

    /**
     * sdk登陆后回调
     */
    public static void sdkLoginBack(String status, String jsonString) {
        // With no registered activity nothing is sent to JS, neither success nor failure; the
        // success branch also reads the app version from the activity.
        if (mMainActivity != null) {
            Log.d(TAG, "sdkLoginBack");
            JSONObject loginBack = new JSONObject();
            try {
                loginBack.put("type", "sdkLoginBack");
                // Status "1" covers both a failed and a cancelled login; the reply then carries
                // only type and status, and jsonString is not read.
                if ("1".equals(status)) {
                    loginBack.put("status", "1");
                } else {
                    // If "username", "uid" or "sid" is missing, getString throws JSONException,
                    // which the catch below prints, and JS gets no login reply. userId is assigned
                    // before "sid" is read, so a payload with uid but no sid still updates it.
                    JSONObject jsonObject = new JSONObject(jsonString);
                    String username = jsonObject.getString("username");
                    userId = jsonObject.getString("uid");
                    String session = jsonObject.getString("sid");
                    loginBack.put("status", "0");
                    loginBack.put("channel", GAME_CHANNEL);
                    loginBack.put("uid", userId);
                    loginBack.put("session", session);
                    loginBack.put("username", username);
                    String version = McAppUtil.getAppVersionName(mMainActivity);
                    loginBack.put("version", version);
                    // "bind" is always "0" here, and showPrivacyOptionsForm mirrors
                    // isPrivacyOptionsRequired as "1" or "0".
                    loginBack.put("bind", "0");
                    if (McSdk.getInstance().isPrivacyOptionsRequired()) {
                        loginBack.put("showPrivacyOptionsForm", "1");
                    } else {
                        loginBack.put("showPrivacyOptionsForm", "0");
                    }
                }
                CallBackToJS(loginBack.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * sdk登出
     */
    public static void sdkLoginOut(String status) {
        if (mMainActivity != null) {
            m_Handler.post(() -> {
                // Any status other than "0", including null, sets the flag to true.
                isNeedShowLoginUi = !"0".equals(status);
                // Completion comes back through mCallback.onLogOut, which sends sdkLoginOutBack.
                McSdk.getInstance().mcLogout(mMainActivity, mCallback);
                Log.d(TAG, "sdkLoginOut:" + status);
            });
        } else {
            Log.d(TAG, "sdkLoginOut_mMainActivity is null");
        }
    }

    /**
     * sdk登出成功后回调
     */
    public static void sdkLoginOutBack() {
        // Always reports status "0"; this bridge has no failure reply for logout.
        JSONObject loginOutBack = new JSONObject();
        try {
            loginOutBack.put("type", "sdkLoginOutBack");
            loginOutBack.put("status", "0");
            CallBackToJS(loginOutBack.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sdk提交角色
     */
    public static void sdkSubmitRole(String jsonString) {
        // Posting keeps both the SDK call and the immediate sdkSubmitRoleBack reply on the UI
        // thread.
        if (mMainActivity != null) {
            m_Handler.post(() -> {
                try {
                    // All six keys are required; a missing one throws before mcUpRole runs, so
                    // neither the SDK nor JS hears about the role. roleVip is taken from the
                    // "payLevel" key.
                    JSONObject jsonObject = new JSONObject(jsonString);

                    McRoleBean roleBean = new McRoleBean();
                    roleBean.roleId = jsonObject.getString("roleID");
                    roleBean.roleLevel = jsonObject.getString("roleLevel");
                    roleBean.roleName = jsonObject.getString("roleName");
                    roleBean.serverId = jsonObject.getString("serverId");
                    roleBean.serverName = jsonObject.getString("serverName");
                    roleBean.roleVip = jsonObject.getString("payLevel");

                    McSdk.getInstance().mcUpRole(mMainActivity, roleBean);
                    // The success reply is sent as soon as mcUpRole returns, without waiting for
                    // any SDK result.
                    sdkSubmitRoleBack();
                    Log.d(TAG, "sdkSubmitRole:" + jsonString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        } else {
            Log.d(TAG, "sdkSubmitRole_mMainActivity is null");
        }
    }

    /**
     * sdk提交角色成功后回调
     */
    public static void sdkSubmitRoleBack() {
        Log.d(TAG, "sdkSubmitRoleBack");
        JSONObject submitRoleBack = new JSONObject();
        try {
            submitRoleBack.put("type", "sdkSubmitRoleBack");
            submitRoleBack.put("status", "0");
            CallBackToJS(submitRoleBack.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a purchase from the JSON order sent by JS; only the SDK listener reports the result
     * back.
     */
    public static void sdkPsy(String jsonString) {
        if (mMainActivity != null) {
            m_Handler.post(() -> {
                try {
                    // Every key read below is required; if one is missing, the JSONException stops
                    // the purchase before mcPoy and no sdkPsyBack is sent, so JS gets no reply for
                    // that request.
                    JSONObject jsonObject = new JSONObject(jsonString);

                    McPsyBean mcPsyBean = new McPsyBean();
                    // The SDK's amount comes from the "price" key and its description from
                    // "goodsName"; "goodsId" fills both goodsId and appExt2, and "cpOrder" becomes
                    // gameOrderId.
                    mcPsyBean.amount = jsonObject.getString("price");
                    mcPsyBean.serverName = jsonObject.getString("serverName");
                    mcPsyBean.serverId = jsonObject.getString("serverId");
                    mcPsyBean.roleName = jsonObject.getString("roleName");
                    mcPsyBean.roleId = jsonObject.getString("roleID");
                    mcPsyBean.roleLevel = jsonObject.getString("roleLevel");
                    mcPsyBean.description = jsonObject.getString("goodsName");
                    mcPsyBean.goodsId = jsonObject.getString("goodsId");
                    mcPsyBean.gameOrderId = jsonObject.getString("cpOrder");
                    mcPsyBean.appExt2 = jsonObject.getString("goodsId");
                    mcPsyBean.notifyUrl = "";

                    // The outcome arrives on mCallback as onPsySuccess, reported as "0", or as
                    // onPsyFail or onPsyCancel, both reported as "1"; each calls sdkPsyBack.
                    McSdk.getInstance().mcPoy(mMainActivity, mcPsyBean, mCallback);

                    Log.d(TAG, "sdkPsy:" + jsonString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        } else {
            Log.d(TAG, "sdkPsy_mMainActivity is null");
        }
    }

    /**
     * 支付后回调
     */
    public static void sdkPsyBack(String status) {
        // Status is "0" for success and "1" for failure or cancel, as set by mCallback.
        Log.d(TAG, "sdkPsyBack");
        JSONObject psyBack = new JSONObject();
        try {
            psyBack.put("type", "sdkPsyBack");
            psyBack.put("status", status);
            CallBackToJS(psyBack.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sdk绑定
     */
    public static void sdkBind() {
        if (mMainActivity != null) {
            m_Handler.post(() -> {
                // Only the success and cancel outcomes are handled; they map to "0" and "1"
                // respectively.
                McSdk.getInstance().mcSdkUserBind(mMainActivity, new McUserCallback() {
                    @Override
                    public void onBindSuccess() {
                        sdkBindBack("0");
                    }

                    @Override
                    public void onBindCancel() {
                        sdkBindBack("1");
                    }
                });

                Log.d(TAG, "sdkBind:");
            });
        } else {
            Log.d(TAG, "sdkBind_mMainActivity is null");
        }
    }

    /**
     * sdk绑定后回调
     */
    public static void sdkBindBack(String status) {
        Log.d(TAG, "sdkBindBack");
        // Status "0" means bound and "1" means cancelled, as mapped in sdkBind.
        JSONObject bindBack = new JSONObject();
        try {
            bindBack.put("type", "sdkBindBack");
            bindBack.put("status", status);
            CallBackToJS(bindBack.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sdk分享
     */
    public static void share(String jsonString) {
        // A jsonString that StringUtil.isEmpty rejects is handled like a missing activity: only
        // the log line below is written.
        if (mMainActivity != null && !StringUtil.isEmpty(jsonString)) {
            m_Handler.post(() -> {
                try {
                    Log.d(TAG, "share:" + jsonString);
                    // sdkShareBack "0" is sent as soon as mcShare returns; shareCallback
                    // separately reports success as "0" and error or cancel as "1".
                    McSdk.getInstance().mcShare(mMainActivity, jsonString, shareCallback);
                    sdkShareBack("0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } else {
            Log.d(TAG, "share_mMainActivity is null");
        }
    }

    /**
     * sdk分享回调
     */
    public static void sdkShareBack(String status) {
        // Called both directly from share and from shareCallback.
        Log.d(TAG, "sdkShareBack");
        JSONObject shareBack = new JSONObject();
        try {
            shareBack.put("type", "sdkShareBack");
            shareBack.put("status", status);
            CallBackToJS(shareBack.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sdk展示激励视频
     */
    public static void sdkShowRewardedAd(String adId) {
        // The result arrives through mcAdCallback, which turns each ad event into a numbered
        // sdkShowRewardBack reply.
        if (mMainActivity != null) {
            m_Handler.post(() -> {
                AppLovinHelper.getInstance().showRewardedAd(mMainActivity, adId, mcAdCallback);
            });
        } else {
            Log.d(TAG, "showRewardedAd_mMainActivity is null");
        }
    }

    /**
     * sdk展示激励视频
     */
    public static void sdkShowRewardedAd() {
        if (mMainActivity != null) {
            m_Handler.post(() -> {
                // Works like the other overload but passes an empty ad id to the helper.
                AppLovinHelper.getInstance().showRewardedAd(mMainActivity, "", mcAdCallback);
            });
        } else {
            Log.d(TAG, "showRewardedAd_mMainActivity is null");
        }
    }

    /**
     * sdk广告展示后回调
     */
    public static void sdkShowRewardBack(int code, String status) {
        // Posts before building the reply, and CallBackToJS posts again, so the reply reaches JS
        // two loop turns later. mcAdCallback always passes status "0" and carries the event in
        // "code"; for example, onUserEarnedReward produces code 6 and then code 4. "mode" is fixed
        // at "3".
        m_Handler.post(() -> {
            Log.d(TAG, "sdkShowRewardBack");
            JSONObject adBack = new JSONObject();
            try {
                adBack.put("type", "sdkShowRewardBack");
                adBack.put("status", status);
                adBack.put("mode", "3");
                if (!StringUtil.isEmpty(userId)) {
                    adBack.put("userId", userId);
                }
                adBack.put("code", code);
                CallBackToJS(adBack.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 获取系统语言
     */
    public static void sdkGetSysLang() {
        if (mMainActivity != null) {
            m_Handler.post(() -> {
                Log.d(TAG, "sdkGetSysLang");
                try {
                    // The getPhoneLanguage result goes unchanged into the reply; if it throws, the
                    // exception is caught and logged and JS gets no reply.
                    String systemLang = McSdk.getInstance().getPhoneLanguage(mMainActivity);
                    sdkGetSysLangBack(systemLang);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } else {
            Log.d(TAG, "sdkGetSysLang_mMainActivity is null");
        }
    }

    /**
     * 获取系统语言回调
     */
    public static void sdkGetSysLangBack(String language) {
        Log.d(TAG, "sdkGetSysLangBack");
        JSONObject sdkGetSysLangBack = new JSONObject();
        try {
            sdkGetSysLangBack.put("type", "sdkGetSysLangBack");
            sdkGetSysLangBack.put("status", "0");
            sdkGetSysLangBack.put("language", language);
            // The "all_lang" list is a fixed string identical to the one in sdkGetGameLangBack, so
            // the two must be changed together.
            sdkGetSysLangBack.put("all_lang", "en,zh,zh_ft,jp,kr,ar,de,es,fil,fr,ms,ga,hi,id,it,iw,nl,nb,nn,no,pl,pt,pt_BR,ru,se,sv,th,tr,ur,vi");
            CallBackToJS(sdkGetSysLangBack.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置协议状态，直接回调成功
     */
    public static void sdkSetXieyiState(String isAgree) {
        if (mMainActivity != null) {
            m_Handler.post(() -> {
                Log.d(TAG, "sdkSetXieyiState");
                JSONObject sdkSetXieyiStateBack = new JSONObject();
                try {
                    sdkSetXieyiStateBack.put("type", "sdkSetXieyiStateBack");
                    sdkSetXieyiStateBack.put("status", "0");
                    CallBackToJS(sdkSetXieyiStateBack.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } else {
            Log.d(TAG, "sdkSetXieyiState_mMainActivity is null");
        }
    }

    /**
     * 获取协议状态，固定返回已同意
     */
    public static void sdkGetXieyiState() {
        if (mMainActivity != null) {
            m_Handler.post(() -> {
                Log.d(TAG, "sdkGetXieyiState");
                JSONObject sdkGetXieyiStateBack = new JSONObject();
                try {
                    sdkGetXieyiStateBack.put("type", "sdkGetXieyiStateBack");
                    sdkGetXieyiStateBack.put("status", "0");
                    sdkGetXieyiStateBack.put("xieyiValue", "1");
                    CallBackToJS(sdkGetXieyiStateBack.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } else {
            Log.d(TAG, "sdkGetXieyiState_mMainActivity is null");
        }
    }

    /**
     * 获取当前SDK使用语言
     */
    public static void sdkGetGameLang() {
        if (mMainActivity != null) {
            m_Handler.post(() -> {
                Log.d(TAG, "sdkGetGameLang");
                // Reads the same getPhoneLanguage value as sdkGetSysLang; unlike there, an
                // exception here is not caught inside the posted task.
                String gameLang = McSdk.getInstance().getPhoneLanguage(mMainActivity);
                sdkGetGameLangBack(gameLang);
            });
        } else {
            Log.d(TAG, "sdkGetGameLang_mMainActivity is null");
        }
    }

    /**
     * 获取当前SDK使用语言回调
     */
    public static void sdkGetGameLangBack(String language) {
        Log.d(TAG, "sdkGetGameLangBack");
        JSONObject sdkGetGameLangBack = new JSONObject();
        try {
            sdkGetGameLangBack.put("type", "sdkGetGameLangBack");
            sdkGetGameLangBack.put("status", "0");
            sdkGetGameLangBack.put("language", language);
            sdkGetGameLangBack.put("all_lang", "en,zh,zh_ft,jp,kr,ar,de,es,fil,fr,ms,ga,hi,id,it,iw,nl,nb,nn,no,pl,pt,pt_BR,ru,se,sv,th,tr,ur,vi");
            CallBackToJS(sdkGetGameLangBack.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置SDK使用语言
     */
    public static void sdkSetGameLang(String language) {
        if (mMainActivity != null) {
            m_Handler.post(() -> {
                // The success reply follows as soon as mcSetSdkLanguage returns; no outcome from
                // the SDK is checked.
                McSdk.getInstance().mcSetSdkLanguage(mMainActivity, language);
                Log.d(TAG, "sdkSetGameLang:" + language);
                sdkSetGameLangBack();
            });
        } else {
            Log.d(TAG, "sdkSetGameLang_mMainActivity is null");
        }
    }

    /**
     * 设置SDK使用语言回调
     */
    public static void sdkSetGameLangBack() {
        Log.d(TAG, "sdkSetGameLangBack");
        JSONObject sdkSetGameLangBack = new JSONObject();
        try {
            sdkSetGameLangBack.put("type", "sdkSetGameLangBack");
            sdkSetGameLangBack.put("status", "0");
            CallBackToJS(sdkSetGameLangBack.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出游戏
     */
    public static void sdkExitGame() {
        // Sends the exit reply before finishing. If mMainActivity is null, the call on it below
        // throws NullPointerException, the outer catch prints it, and only the reply is sent.
        try {
            Log.e(TAG, "sdkExitGame");
            JSONObject exitBack = new JSONObject();
            try {
                exitBack.put("type", "sdkExitGameBack");
                exitBack.put("status", "0");
                CallBackToJS(exitBack.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // CallBackToJS only queues its message on the handler, while runOnUiThread runs finish
            // at once when already on the UI thread, so finish can happen before the JS reply is
            // delivered.
            mMainActivity.runOnUiThread(() -> {
                mMainActivity.finish();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出游戏并重启
     */
    public static void sdkExitGameAndRestart() {
        try {
            Log.e(TAG, "sdkExitGameAndRestart");
            JSONObject exitRestartBack = new JSONObject();
            try {
                exitRestartBack.put("type", "sdkExitGameAndRestartBack");
                exitRestartBack.put("status", "0");
                CallBackToJS(exitRestartBack.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMainActivity.runOnUiThread(() -> {
                // Builds this app's launch intent; NEW_TASK with CLEAR_TASK makes it start in a
                // fresh task, and the current process is then killed so the restarted game runs in
                // a new process.
                Intent intent = mMainActivity.getPackageManager().getLaunchIntentForPackage(mMainActivity.getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(mMainActivity, intent);
                // Runs right after startActivity returns, inside the same UI task, so the queued
                // sdkExitGameAndRestartBack message may never be delivered if it is still waiting
                // in the handler.
                android.os.Process.killProcess(android.os.Process.myPid());
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sdkEvent(String event) { // 自定义事件，目前只打印日志
        if (mMainActivity != null) {
            m_Handler.post(() -> {
                Log.d(TAG, "sdkEvent:" + event);
            });
        } else {
            Log.d(TAG, "sdkEvent1_mMainActivity is null");
        }
    }

    public static void sdkEvent(String first, String second) { // 自定义事件上报
        if (mMainActivity != null) {
            m_Handler.post(() -> {
                // The first argument is sent twice, in this order: alone to mcCustomEvent, then
                // together with second to mcEsEventReport.
                McSdk.getInstance().mcCustomEvent(first);
                Log.d(TAG, "sdkEvent1:" + first);
                McSdk.getInstance().mcEsEventReport(mMainActivity, first, second);
                Log.d(TAG, "sdkEvent2:" + first + "_" + second);
            });
        } else {
            Log.d(TAG, "sdkEvent2_mMainActivity is null");
        }
    }

    public static void sdkToBrowser(String url) {
        if (mMainActivity != null) {
            m_Handler.post(() -> {
                // The reply reports "0" once mcSdkGoBrowser returns; whether the browser opened is
                // not checked.
                McSdk.getInstance().mcSdkGoBrowser(mMainActivity, url);
                Log.d(TAG, "sdkToBrowser:" + url);
                sdkToBrowserBack();
            });
        } else {
            Log.d(TAG, "sdkToBrowser_mMainActivity is null");
        }
    }

    public static void sdkToBrowserBack() {
        Log.d(TAG, "sdkToBrowserBack");
        JSONObject sdkToBrowserBack = new JSONObject();
        try {
            sdkToBrowserBack.put("type", "sdkToBrowserBack");
            sdkToBrowserBack.put("status", "0");
            CallBackToJS(sdkToBrowserBack.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both overloads open the same service screen and send the same reply.
     */
    public static void sdkShowCusService(String url) {
        if (mMainActivity != null) {
            m_Handler.post(() -> {
                Log.d(TAG, "sdkShowCusService:");
                McSdk.getInstance().mcShowSdkService(mMainActivity);
                sdkShowCusServiceBack();
            });
        } else {
            Log.d(TAG, "sdkShowCusService_mMainActivity is null");
        }
    }

    public static void sdkShowCusService() {
        if (mMainActivity != null) {
            m_Handler.post(() -> {
                Log.d(TAG, "sdkShowCusService:");
                McSdk.getInstance().mcShowSdkService(mMainActivity);
                sdkShowCusServiceBack();
            });
        } else {
            Log.d(TAG, "sdkShowCusService_mMainActivity is null");
        }
    }
    
    public static void sdkShowCusServiceBack() {
        Log.d(TAG, "sdkShowCusServiceBack");
        JSONObject sdkShowCusServiceBack = new JSONObject();
        try {
            sdkShowCusServiceBack.put("type", "sdkShowCusServiceBack");
            sdkShowCusServiceBack.put("status", "0");
            CallBackToJS(sdkShowCusServiceBack.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sdkTranslateForGoogle(String jsonStr) {
        if (mMainActivity != null) {
            try {
                // The outer catch guards only the post itself. JSON errors are caught inside the
                // task, and in that case JS gets no reply. Both "txt" and "targetLanguage" are
                // required.
                m_Handler.post(() -> {
                    Log.d(TAG, "sdkTranslateForGoogle");
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        String txt = jsonObject.getString("txt");
                        String targetLanguage = jsonObject.getString("targetLanguage");
                        McSdk.getInstance().mcTranslateForGoogle(mMainActivity, txt, targetLanguage, new McTransCallBack() {
                            @Override
                            public void onTransSuccess(String result) {
                                sdkTranslateForGoogleBack(result, "0");
                            }
                            @Override
                            public void onTransFail() {
                                // On failure, "result" and "status" are both "1"; on success,
                                // "result" is the translated text and "status" is "0".
                                sdkTranslateForGoogleBack("1", "1");
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "sdkTranslateForGoogle_mMainActivity is null");
        }
    }

    /**
     * Shared by both translation outcomes; code goes into the "status" field.
     */
    public static void sdkTranslateForGoogleBack(String result, String code) {
        Log.d(TAG, "sdkTranslateForGoogleBack");
        JSONObject sdkTranslateForGoogleBack = new JSONObject();
        try {
            sdkTranslateForGoogleBack.put("type", "sdkTranslateForGoogleBack");
            sdkTranslateForGoogleBack.put("status", code);
            sdkTranslateForGoogleBack.put("result", result);
            CallBackToJS(sdkTranslateForGoogleBack.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sdkShowReview() {
        if (mMainActivity != null) {
            m_Handler.post(() -> {
                Log.d(TAG, "sdkShowReview");
                // The review result only goes to the log; JS always gets status "0" right after
                // showInAppReview returns.
                McSdk.getInstance().showInAppReview(mMainActivity, new McReviewCallback() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "sdkShowReview_onSuccess");
                    }

                    @Override
                    public void onFail() {
                        Log.d(TAG, "sdkShowReview_onFail");
                    }
                });
                sdkShowReviewBack();
            });
        } else {
            Log.d(TAG, "sdkShowReview_mMainActivity is null");
        }
    }

    public static void sdkShowReviewBack() {
        Log.d(TAG, "sdkShowReviewBack");
        JSONObject sdkShowReviewBack = new JSONObject();
        try {
            sdkShowReviewBack.put("type", "sdkShowReviewBack");
            sdkShowReviewBack.put("status", "0");
            CallBackToJS(sdkShowReviewBack.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sdkShowPrivacyOptionsForm() {
        if (mMainActivity != null) {
            m_Handler.post(() -> {
                Log.d(TAG, "sdkShowPrivacyOptionsForm");
                // The reply is queued before the form is shown, so JS hears "0" without waiting
                // for the user's choice. encodeCallBackResult produces the same {"type","status"}
                // shape that the other replies build by hand.
                String result = encodeCallBackResult("sdkShowPrivacyOptionsFormBack", "0");
                CallBackToJS(result);
                McSdk.getInstance().showPrivacyOptionsForm(mMainActivity);
            });
        } else {
            Log.d(TAG, "sdkShowPrivacyOptionsForm_mMainActivity is null");
        }
    }

    private static void CallBackToJS(String str) {
        // Every reply to JS passes through here and is posted to the UI thread, so ConchJNI.RunJS
        // is always called there and replies run in the order they were queued.
        m_Handler.post(() -> {
            Log.d(TAG, "CallBackToJS_" + str);
            // 转义反斜杠和单引号，使内容可安全放入JS单引号字符串
            String escaped = str.replace("\\", "\\\\").replace("'", "\\'");
            // Worked example: the JSON text {"s":"it's"} is sent as sdkCallback('{"s":"it\'s"}').
            // A quote inside a value, which JSONObject writes as \", is sent as \\\", so the JS
            // literal turns it back into \" and the JS side receives the exact JSON text.
            ConchJNI.RunJS(String.format("sdkCallback('%s')", escaped));
        });
    }

    /**
     * 分享监听
     */
    static ShareCallback shareCallback = new ShareCallback() {
        @Override
        public void onShareSuccess() {
            Log.d(TAG, "onShareSuccess");
            JSBridge.sdkShareBack("0");
        }

        @Override
        public void onShareError(String code) {
            Log.d(TAG, "onShareError：" + code);
            // Errors and cancels both map to status "1", so JS cannot tell them apart; the error
            // code only goes to the log.
            JSBridge.sdkShareBack("1");
        }

        @Override
        public void onShareCancel() {
            Log.d(TAG, "onShareCancel");
            JSBridge.sdkShareBack("1");
        }
    };

    /**
     * sdk监听类
     */
    static McCallBack mCallback = new McCallBack() {
        /**
         * 初始化成功的回调
         */
        @Override
        public void onInitSuccess() {
            Log.d(TAG, "onInitSuccess:");
        }

        /**
         * 初始化失败的回调
         *
         * @param msg 提示信息
         */
        @Override
        public void onInitFail(String msg) {
            Log.d(TAG, "onInitFail:" + msg);
        }

        /**
         * 登录成功的回调
         *
         * @param string，登录接口返回的json字符串
         **/
        @Override
        public void onLoginSuccess(String string) {
            Log.d(TAG, "onLoginSuccess:" + string);
            // Passes the SDK's login JSON unchanged; sdkLoginBack reads its "username", "uid" and
            // "sid".
            JSBridge.sdkLoginBack("0", string);
        }

        /**
         * 登录失败的回调
         *
         * @param string，登录接口返回的字符串
         **/
        @Override
        public void onLoginFail(String string) {
            Log.d(TAG, "onLoginFail:" + string);
            // The failure text goes only to the log; sdkLoginBack does not read the second
            // argument when status is "1".
            JSBridge.sdkLoginBack("1", "");
        }

        /**
         * 用户取消登录的回调
         */
        @Override
        public void onLoginCancel() {
            Log.d(TAG, "onLoginCancel:");
            JSBridge.sdkLoginBack("1", "");
        }

        /**
         * 支付成功的回调
         *
         * @param string，充值接口返回的字符串
         **/
        @Override
        public void onPsySuccess(String string) {
            Log.d(TAG, "onPsySuccess:" + string);
            JSBridge.sdkPsyBack("0");
        }

        /**
         * 支付失败的回调
         *
         * @param string，充值接口返回的字符串
         **/
        @Override
        public void onPsyFail(String string) {
            Log.d(TAG, "onPayFail:" + string);
            JSBridge.sdkPsyBack("1");
        }

        /**
         * 支付取消的回调
         */
        @Override
        public void onPsyCancel() {
            Log.d(TAG, "onPayCancel:");
            JSBridge.sdkPsyBack("1");
        }

        /**
         * 退出游戏的回调，结束主Activity
         */
        @Override
        public void onExitGame() {
            try {
                Log.d(TAG, "onExitGame:");
                // Finishes the activity without sending anything to JS, unlike sdkExitGame.
                if (mMainActivity != null) {
                    mMainActivity.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 注销的回调，通知游戏
         */
        @Override
        public void onLogOut() {
            Log.d(TAG, "onLogOut:");
            JSBridge.sdkLoginOutBack();
        }
    };

    /**
     * Maps ad events to sdkShowRewardBack codes: 1 load failed, 2 displayed, 3 show failed, 6 then
     * 4 reward earned, 5 dismissed. Every one uses status "0", so JS must branch on "code".
     */
    static McAdCallback mcAdCallback = new McAdCallback() {
        @Override
        public void onLoadAd() {
            Log.d(TAG, "onLoadAd");
        }

        /**
         * 广告点击后回调
         */
        @Override
        public void onAdClicked() {
            Log.d(TAG, "onAdClicked");
        }

        /**
         * 广告加载失败回调
         */
        @Override
        public void onAdFailedToLoad(int code) {
            Log.d(TAG, "onAdFailedToLoad:" + code);
            JSBridge.sdkShowRewardBack(1, "0");
        }

        /**
         * 广告展示成功回调
         */
        @Override
        public void onAdDisplayed() {
            Log.d(TAG, "onAdShowedSuccess");
            JSBridge.sdkShowRewardBack(2, "0");
        }

        /**
         * 广告展示失败回调
         */
        @Override
        public void onAdFailedToShow(int code) {
            Log.d(TAG, "onAdFailedToShow:" + code);
            JSBridge.sdkShowRewardBack(3, "0");
        }

        /**
         * 用户看完广告回调
         */
        @Override
        public void onUserEarnedReward() {
            Log.d(TAG, "onUserEarnedReward");
            // One reward produces two replies, code 6 first and code 4 second; each is posted
            // separately, so JS receives them in that order.
            JSBridge.sdkShowRewardBack(6, "0");
            JSBridge.sdkShowRewardBack(4, "0");
        }

        /**
         * 广告关闭回调
         */
        @Override
        public void onAdDismissed() {
            Log.d(TAG, "onAdDismissed");
            JSBridge.sdkShowRewardBack(5, "0");
        }
    };

    public static void onCreate(Activity activity) {
        if (activity != null) {
            Log.d(TAG, "onCreate");
            // SDK initialisation uses mMainActivity, not the activity argument, so mMainActivity
            // must be assigned before onCreate is called; otherwise init is skipped and only
            // logged. sdkInit from JS does not start the SDK.
            if (mMainActivity == null) {
                Log.d(TAG, "sdkInit_mMainActivity is null");
                return;
            }

            m_Handler.post(() -> {
                Log.d(TAG, "sdkInit");
                McSdk.getInstance().mcInit(mMainActivity, mCallback);
            });
        }
    }

    public static void onResume(Activity activity) {
        if (activity != null) {
            // Forwarded directly on the calling thread instead of being posted, unlike the
            // JS-facing methods.
            McSdk.getInstance().mcOnResume(activity);
            Log.d(TAG, "onResume");
        }
    }

    public static void onPause(Activity activity) {
        if (activity != null) {
            McSdk.getInstance().mcOnPause(activity);
            Log.d(TAG, "onPause");
        }
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        // Forwards to the SDK only when both the activity and the intent are non-null.
        if (activity != null) {
            if (intent != null) {
                McSdk.getInstance().mcOnNewIntent(intent);
                Log.d(TAG, "onNewIntent");
            }
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
        // No guard here; on Android, data can be null for results that carry no intent, and it is
        // passed through unchanged.
        McSdk.getInstance().mcOnActivityResult(requestCode, resultCode, data);
    }

    public static void onDestroy(Activity activity) {
        if (activity != null) {
            // mcOnDestroy receives the activity argument; mMainActivity stays assigned afterwards.
            McSdk.getInstance().mcOnDestroy(activity);
            Log.d(TAG, "onDestroy");
        }
    }

    public static void onBackPressed(Activity activity) {
        if (activity != null) {
            // mcExit is given mCallback, whose onExitGame finishes mMainActivity when the SDK
            // invokes it.
            McSdk.getInstance().mcExit(activity, mCallback);
            Log.d(TAG, "onBackPressed");
        }
    }


    /**
     * Returns the JSON text without sending it; callers pass the result to CallBackToJS
     * themselves.
     */
    public static String encodeCallBackResult(String type, String code) {
        JSONObject result = new JSONObject();
        try {
            result.put("type", type);
            result.put("status", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Logs the call, then starts the activity unless the intent is null, in which case it returns
     * without doing anything else; sdkExitGameAndRestart uses it to launch the restarted task.
     */
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
