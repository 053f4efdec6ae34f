/*
 * Acts as the single entry point a game calls for SDK setup, account login, purchases, logout and
 * exit, lifecycle hooks, analytics, translation, language, sharing and consent. mcInit fills the
 * static McParams fields and then starts three things that complete asynchronously: device
 * activation, a version check that decides the init callback, and the consent-info request.
 * mcLogin then picks among the login screen, auto login with saved credentials, and quick login.
 * Every path stores its result in McParams and reports through callback fields held on the
 * singleton. mcPoy creates a server order and then opens the payment activity. mMcActivity is
 * shared state that is overwritten by each public call that takes an Activity.
 */
package com.mc.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.mc.sdk.bean.McPsyBean;
import com.mc.sdk.bean.McRoleBean;
import com.mc.sdk.callback.McCallBack;
import com.mc.sdk.callback.McHttpCallback;
import com.mc.sdk.callback.McHttpCallbackLoad;
import com.mc.sdk.callback.McReviewCallback;
import com.mc.sdk.callback.McTransCallBack;
import com.mc.sdk.callback.McUserCallback;
import com.mc.sdk.callback.ShareCallback;
import com.mc.sdk.db.McSqlite;
import com.mc.sdk.event.AppFlyEvent;
import com.mc.sdk.event.EventKey;
import com.mc.sdk.event.FacebookEvent;
import com.mc.sdk.event.FireBaseReport;
import com.mc.sdk.helper.AppLovinHelper;
import com.mc.sdk.helper.McBdHelper;
import com.mc.sdk.helper.ReviewManagerHelper;
import com.mc.sdk.lan.languagelib.LanguageType;
import com.mc.sdk.lan.languagelib.MultiLanguageUtil;
import com.mc.sdk.param.McApi;
import com.mc.sdk.param.McParams;
import com.mc.sdk.param.McStringData;
import com.mc.sdk.share.McShareManager;
import com.mc.sdk.ui.McBindActivity;
import com.mc.sdk.ui.McLoginActivity;
import com.mc.sdk.ui.McPsyActivity;
import com.mc.sdk.ui.dialog.McComDialog;
import com.mc.sdk.ui.dialog.McUpDialog;
import com.mc.sdk.ui.dialog.ServicesDialog;
import com.mc.sdk.ui.google.GoogleSignInHelper;
import com.mc.sdk.ui.http.EsEventProxy;
import com.mc.sdk.ui.http.McLoadProxy;
import com.mc.sdk.ui.http.McProxy;
import com.mc.sdk.ui.http.McTranProxy;
import com.mc.sdk.ui.http.McUpProxy;
import com.mc.sdk.ui.load.McLoading;
import com.mc.sdk.utils.DoubleClickSdkUtil;
import com.mc.sdk.utils.HeartUtil;
import com.mc.sdk.utils.MD5;
import com.mc.sdk.utils.McAppUtil;
import com.mc.sdk.utils.McDeviceUtil;
import com.mc.sdk.utils.McLogUtil;
import com.mc.sdk.utils.NetWorkUtil;
import com.mc.sdk.utils.SharePerUtils;
import com.mc.sdk.utils.StringUtil;
import com.mc.sdk.utils.ThreadPoolManager;
import com.mc.sdk.utils.ToastUtil;
import com.safedk.android.utils.Logger;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Currency;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The state lives in the static McParams fields and in this singleton's fields, so every caller
 * and every screen sees the same session, role and callbacks.
 */
public class McSdk {
    private static final String TAG = "mcSdk";
    /**
     * Lazily created by getInstance and then kept for the life of the process.
     */
    private static McSdk mcSdk = null;
    private static final Object OBJECT = new Object();
    /**
     * The Activity passed most recently to mcInit, mcLogin, mcPoy, mcLogout or mcExit. showSdkUi,
     * mcActive and the event reporters use it, so they act on whichever screen called last.
     */
    private Activity mMcActivity;
    /**
     * Created in mcInit. saveUserInfo creates it on demand if login runs before init.
     */
    McSqlite mcSqlite;
    /**
     * Called by the version-check callbacks in upSdk and showUpDialog, not by mcInit itself, so it
     * must stay set until that request returns.
     */
    public McCallBack initCallback;
    public McCallBack loginCallback;
    public McTransCallBack transCallBack;
    public McUserCallback accountCallBack;
    /**
     * Stored by mcPoy and never invoked in this class.
     */
    public McCallBack psyCallback;

    /**
     * Double-checked locking on OBJECT, so concurrent first calls still construct only one
     * instance.
     */
    public static McSdk getInstance() {
        if (mcSdk == null) {
            synchronized (OBJECT) {
                if (mcSdk == null) {
                    mcSdk = new McSdk();
                }
            }
        }
        return mcSdk;
    }

    /**
     * A null Activity or an offline device fails at once through the passed callback. Otherwise
     * success or failure arrives later from upSdk, because mcActive and initUMP never call the
     * init callback.
     */
    public void mcInit(Activity initActivity, McCallBack initCallBack) {
        if (initActivity == null) {
            initCallBack.onInitFail("参数为空");
            return;
        }
        // Stored before the network check, so later calls can use this Activity even if init fails
        // here.
        mMcActivity = initActivity;
        initCallback = initCallBack;
        if (!NetWorkUtil.isNetWork(mMcActivity)) {
            ToastUtil.toast(mMcActivity, mMcActivity.getResources().getString(R.string.mc_network_err));
            initCallBack.onInitFail(mMcActivity.getResources().getString(R.string.mc_network_err));
            return;
        }
        // Any exception in this block reports onInitFail with its message, but requests already
        // started above keep running.
        try {
            // Clears the flag set by a logout confirmation, so the next mcLogin tries saved or
            // quick login again.
            McParams.changeUser = false;
            McStringData.initMcSdkData(mMcActivity);
            McParams.afId = AppFlyEvent.getInstance().getFlyerId(mMcActivity);
            McParams.vCode = McAppUtil.getAppVersionCode(mMcActivity);
            McParams.bundleId = McAppUtil.getAppPackName(mMcActivity);
            McParams.AndroidId = McDeviceUtil.getUdid(mMcActivity);
            // Returns before the ad id is known when nothing is cached, so the quick-login body
            // may go out without "gaid".
            getGoogleAdId(mMcActivity);
            McParams.osVersion = "Android " + android.os.Build.VERSION.RELEASE;
            McParams.PlaySession = UUID.randomUUID().toString();
            McParams.phoneLanguage = McAppUtil.getLanguage(mMcActivity);
            McParams.UpdateNow = false;
            mcSqlite = new McSqlite(mMcActivity);
            // Activation, the version check and the consent request all start here and run in
            // parallel. Their callbacks may return in any order.
            mcActive();
            upSdk(mMcActivity);
            initUMP(initActivity);
            AppLovinHelper.getInstance().initialize(initActivity);
        } catch (Exception e) {
            e.printStackTrace();
            initCallback.onInitFail(e.getMessage());
        }
    }

    //获取google advertisingId
    private void getGoogleAdId(Activity activity) {
        if (activity == null) {
            return;
        }
        // Uses the cached id if one exists, which skips the background lookup. mcOnResume calls
        // this on every resume, so a failed lookup is retried until an id is stored.
        McParams.GaId = (String) SharePerUtils.get(activity, "GoogleAiD", "");
        if (StringUtil.isEmpty(McParams.GaId)) {
            // The advertising-id client blocks, so the lookup runs on the pool. McParams.GaId is
            // then written from that worker thread.
            ThreadPoolManager.getInstance().execute(() -> {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
                } catch (IOException | GooglePlayServicesNotAvailableException |
                         GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }

                // adInfo stays null when any of the three caught exceptions occurs, and in that
                // case nothing is stored.
                if (adInfo != null) {
                    McParams.GaId = adInfo.getId();
                    if (!StringUtil.isEmpty(McParams.GaId)) {
                        SharePerUtils.put(activity, "GoogleAiD", McParams.GaId);
                    }
                }
            });
        }
    }

    //获取最新的版本号
    private void upSdk(Activity activity) {
        // Decides the init outcome. Non-empty data means an update is required. An empty body or a
        // request failure lets init succeed, so a version-check outage never blocks the game.
        McUpProxy.getInstance().getResult(activity, "upSdk", "sdk.info.versionUpdate", new McHttpCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    // Example: data "market-url" sets UpdateNow, reports onInitFail("Up") and
                    // shows the update dialog. While UpdateNow is true, mcLogin refuses with "Up".
                    if (!StringUtil.isEmpty(data)) {
                        McParams.UpdateNow = true;
                        initCallback.onInitFail("Up");
                        showUpDialog(activity, data);
                    } else {
                        McParams.UpdateNow = false;
                        initCallback.onInitSuccess();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    McParams.UpdateNow = false;
                    initCallback.onInitSuccess();
                }
            }

            @Override
            public void onFail(String failMsg) {
                try {
                    McParams.UpdateNow = false;
                    initCallback.onInitSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The dialog's action passes the server's update string to launchAppDetail. If the dialog
     * cannot be built or shown, init is reported as successful and UpdateNow is cleared, so login
     * can go ahead.
     */
    private void showUpDialog(Activity activity, String updateUrl) {
        try {
            McUpDialog upDialog = new McUpDialog(activity, () -> {
                McAppUtil.launchAppDetail(activity, updateUrl);
            });
            upDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            initCallback.onInitSuccess();
            McParams.UpdateNow = false;
        }
    }


    //激活上报
    public void mcActive() {
        // The start events fire before the request, so each attempt counts once as started
        // whatever the result is.
        mcCustomEvent(EventKey.ACTIVE_START);
        mcEsEventReport(mMcActivity, "sdk_active_start", "");
        // The request body carries only the udid. McParams.AndroidId must therefore be set first,
        // which mcInit does a few lines earlier.
        McProxy.getInstance().getResult(mMcActivity, "mcActive", getInitJson(), "sdk.game.initsdk", new McHttpCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // getJSONObject throws when "data" is missing. The catch then skips every
                    // setting and the success events alike.
                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    // Each key overwrites its McParams field only when present and non-empty, so
                    // earlier values survive a partial reply.
                    if (jsonData.has("work_url")) {
                        String work_url = jsonData.getString("work_url");
                        if (!StringUtil.isEmpty(work_url)) {
                            McParams.WorkUrl = work_url;
                        }
                    }
                    if (jsonData.has("fbmsg")) {
                        String fbMessage = jsonData.getString("fbmsg");
                        if (!StringUtil.isEmpty(fbMessage)) {
                            McParams.MessengerUrl = fbMessage;
                        }
                    }
                    if (jsonData.has("fbfans")) {
                        String fbFans = jsonData.getString("fbfans");
                        if (!StringUtil.isEmpty(fbFans)) {
                            McParams.FanUrl = fbFans;
                        }
                    }
                    if (jsonData.has("email")) {
                        String email = jsonData.getString("email");
                        if (!StringUtil.isEmpty(email)) {
                            McParams.EMAIL = email;
                        }
                    }
                    // Only the exact string "1" enables the flag. Any other non-empty value such
                    // as "0" or "true" disables it.
                    if (jsonData.has("fb_isopen")) {
                        String fb_isopen = jsonData.getString("fb_isopen");
                        if (!StringUtil.isEmpty(fb_isopen)) {
                            McParams.openFacebookLogin = "1".equals(fb_isopen);
                        }
                    }
                    // The same "1" rule applies here. Because mcOnResume only starts the heartbeat
                    // when this flag is true, a "0" here also stops later resumes from restarting
                    // it.
                    if (jsonData.has("enableHeartReport")) {
                        String enableHeartReport = jsonData.getString("enableHeartReport");
                        if (!StringUtil.isEmpty(enableHeartReport)) {
                            McParams.enableHeartReport = "1".equals(enableHeartReport);
                            if (!McParams.enableHeartReport) {
                                // The first resume, before this answer, started it.
                                HeartUtil.stopHeart();
                            }
                        }
                    }
                    // Reached only when every field above parsed without throwing.
                    mcEsEventReport(mMcActivity, "sdk_active_success", "");
                    mcCustomEvent(EventKey.ACTIVE_SUCCESS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed activation is only reported as an event. McParams keeps its defaults and
            // init still proceeds through upSdk.
            @Override
            public void onFail(String failMsg) {
                try {
                    mcCustomEvent(EventKey.ACTIVE_FAIL);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * The JSON put cannot fail for a String value, so the empty-string fallback is defensive.
     */
    private String getInitJson() {
        JSONObject initObject = new JSONObject();
        try {
            initObject.put("udid", McParams.AndroidId);
            return initObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //根据情况调用登录界面或者自动登录
    public void mcLogin(Activity loginActivity, McCallBack loginCallBack) {
        // The start event fires before any validation, so rejected and ignored calls are counted
        // too.
        mcCustomEvent(EventKey.LOGIN_START);
        if (loginActivity == null) {
            loginCallBack.onLoginFail("参数为空");
            return;
        }
        // A rapid repeat call returns without invoking any callback.
        if (DoubleClickSdkUtil.isOnDoubleClick()) {
            return;
        }
        // Blocks login while a required update is pending. The flag is cleared only by mcInit, by
        // a failed version check or by a failed update dialog.
        if (McParams.UpdateNow) {
            loginCallBack.onLoginFail("Up");
            return;
        }
        mMcActivity = loginActivity;
        if (!NetWorkUtil.isNetWork(mMcActivity)) {
            ToastUtil.toast(mMcActivity, mMcActivity.getResources().getString(R.string.mc_network_err));
            loginCallBack.onLoginFail("网络不可用");
            return;
        }
        // Stored only after the offline check, so the offline failure goes to the passed callback
        // and not to this field.
        loginCallback = loginCallBack;
        // Set by a logout confirmation. The flag is consumed once and the login screen is shown
        // instead of logging back into the same account.
        if (McParams.changeUser) {
            McLogUtil.i(TAG, "mcLogin :changeUser");
            McParams.changeUser = false;
            showSdkUi();
            return;
        }
        // Auto login needs both a saved name and a saved password. A saved account that lacks
        // either one falls back to quick login.
        if (SharePerUtils.haveAccount(mMcActivity)) {
            McLogUtil.i(TAG, "mcLogin :Auto login");
            if (StringUtil.isAllNotEmpty(SharePerUtils.userName(mMcActivity), SharePerUtils.userPwd(mMcActivity))) {
                mcAutoLogin(mMcActivity, SharePerUtils.userName(mMcActivity), SharePerUtils.userPwd(mMcActivity));
            } else {
                mcQuickLogin(mMcActivity);
            }
        } else {
            McLogUtil.i(TAG, "mcLogin :no haveAccount");
            mcQuickLogin(mMcActivity);
        }
    }

    //快速登录
    private void mcQuickLogin(Activity quickActivity) {
        // Quick login asks the server for a guest account tied to the device. Any failure or
        // incomplete reply falls back to the full login screen in McLoginActivity.
        if (quickActivity == null) {
            loginCallback.onLoginFail("参数为空");
            return;
        }
        mcCustomEvent(EventKey.QUICK_LOGIN_START);
        // The request carries udid, clickGuest "0" and, if already known, gaid. No password is
        // sent.
        McProxy.getInstance().getResult(quickActivity, "QkLogin", getQuickLoginJson(), "sdk.user.quickLoginNew", new McHttpCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    String username = dataObject.optString("user_name");
                    String sid = dataObject.optString("sid");
                    String pwd = dataObject.optString("password");
                    McParams.userUid = dataObject.optString("uid");

                    // optInt yields 0 when the value is missing or not a number, so the flag is
                    // true only for 1. Example: isBindEmail 1 becomes "1", so the flag is true.
                    // Absent becomes "0", so it is false.
                    if (dataObject.has("isBindEmail")) {
                        String email = String.valueOf(dataObject.optInt("isBindEmail"));
                        if (!StringUtil.isEmpty(email)) {
                            McParams.BIND_EMAIL = !StringUtil.isEmpty(email) && "1".equals(email);
                        }
                    }
                    if (dataObject.has("isBindFb")) {
                        String facebook = String.valueOf(dataObject.optInt("isBindFb"));
                        if (!StringUtil.isEmpty(facebook)) {
                            McParams.BIND_FACEBOOK = !StringUtil.isEmpty(facebook) && "1".equals(facebook);
                        }
                    }
                    if (dataObject.has("isBindGoogle")) {
                        String google = String.valueOf(dataObject.optInt("isBindGoogle"));
                        if (!StringUtil.isEmpty(google)) {
                            McParams.BIND_GOOGLE = !StringUtil.isEmpty(google) && "1".equals(google);
                        }
                    }
                    // All three of username, password and sid are required. Any empty one sends
                    // the user to the login screen instead.
                    if (StringUtil.isAllNotEmpty(username, pwd, sid)) {
                        mcCustomEvent(EventKey.QUICK_LOGIN_SUCCESS);
                        McParams.userName = username;
                        McParams.userPwd = pwd;
                        // Runs after userName and userUid are set, because mcUserRegister reads
                        // them from McParams.
                        McSdk.getInstance().mcUserRegister("Quick");
                        saveUserInfo(quickActivity, McParams.userName, McParams.userPwd);
                        try {
                            JSONObject loginResult = new JSONObject();
                            loginResult.put("username", username);
                            loginResult.put("sid", sid);
                            loginResult.put("uid", McParams.userUid);
                            // The game receives a JSON string with username, sid and uid. Example:
                            // {"username":"g123","sid":"abc","uid":"42"}.
                            loginCallback.onLoginSuccess(loginResult.toString());
                            mcCustomEvent(EventKey.QUICK_LOGIN_TO_GAME);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showSdkUi();
                        }
                    } else {
                        showSdkUi();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showSdkUi();
                }
            }

            // The server's failure text is shown as a toast before the login screen opens.
            @Override
            public void onFail(String failMsg) {
                try {
                    mcCustomEvent(EventKey.QUICK_LOGIN_FAIL);
                    ToastUtil.toast(quickActivity, failMsg);
                    showSdkUi();
                } catch (Exception e) {
                    e.printStackTrace();
                    showSdkUi();
                }
            }
        });
    }

    /**
     * gaid is left out while the background lookup in getGoogleAdId has not yet finished.
     */
    private String getQuickLoginJson() {
        JSONObject loginObject = new JSONObject();
        try {
            loginObject.put("udid", McParams.AndroidId);
            loginObject.put("clickGuest", "0");
            if (!StringUtil.isEmpty(McParams.GaId)) {
                loginObject.put("gaid", McParams.GaId);
            }
            return loginObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //使用本地保存的账号自动登录
    private void mcAutoLogin(Activity autoActivity, String name, String pwd) {
        // Logs in with the saved credentials. The login-day events, saveUserInfo and the bind
        // flags are all updated before the reply's username and sid are checked.
        if (autoActivity == null) {
            loginCallback.onLoginFail("参数为空");
            return;
        }
        mcCustomEvent(EventKey.AUTO_LOGIN_START);
        // The password is sent as an MD5 hash built in getLoginJson.
        McProxy.getInstance().getResult(autoActivity, "AutoLogin", getLoginJson(name, pwd), "sdk.user.guestLogin", new McHttpCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    // login_days is read with optString, so a missing value becomes "" and lands
                    // in the default branch of mcEventUserLogin.
                    mcEventUserLogin(dataObject.optString("login_days"));
                    McParams.userUid = dataObject.optString("uid");
                    McParams.userName = name;
                    McParams.userPwd = pwd;
                    // Saves the locally held name and password rather than values from the reply.
                    // The username returned to the game comes from the server's user_name.
                    saveUserInfo(autoActivity, McParams.userName, McParams.userPwd);
                    mcCustomEvent(EventKey.AUTO_LOGIN_SUCCESS);
                    String username = dataObject.optString("user_name");
                    String sid = dataObject.optString("sid");
                    // optInt gives 0 for an absent key, so these flags are always overwritten
                    // here. Quick login, by contrast, only changes a flag when its key is present.
                    String emailBind = String.valueOf(dataObject.optInt("isBindEmail"));
                    String fbBind = String.valueOf(dataObject.optInt("isBindFb"));
                    String googleBind = String.valueOf(dataObject.optInt("isBindGoogle"));
                    McParams.BIND_EMAIL = !StringUtil.isEmpty(emailBind) && "1".equals(emailBind);
                    McParams.BIND_FACEBOOK = !StringUtil.isEmpty(fbBind) && "1".equals(fbBind);
                    McParams.BIND_GOOGLE = !StringUtil.isEmpty(googleBind) && "1".equals(googleBind);
                    // Unlike quick login, no password from the reply is needed here, only username
                    // and sid.
                    if (StringUtil.isAllNotEmpty(username, sid)) {
                        try {
                            JSONObject loginResult = new JSONObject();
                            loginResult.put("username", username);
                            loginResult.put("sid", sid);
                            loginResult.put("uid", McParams.userUid);
                            loginCallback.onLoginSuccess(loginResult.toString());
                            mcCustomEvent(EventKey.AUTO_LOGIN_TO_GAME);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showSdkUi();
                        }
                    } else {
                        showSdkUi();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showSdkUi();
                }
            }

            @Override
            public void onFail(String failMsg) {
                try {
                    mcCustomEvent(EventKey.AUTO_LOGIN_FAIL);
                    ToastUtil.toast(autoActivity, failMsg);
                    showSdkUi();
                } catch (Exception e) {
                    e.printStackTrace();
                    showSdkUi();
                }
            }
        });
    }

    /**
     * Writes the account to shared preferences and to the SQLite store. A null Activity or an
     * empty name or password skips both.
     */
    private void saveUserInfo(Activity activity, String name, String pwd) {
        if (activity != null && StringUtil.isAllNotEmpty(name, pwd)) {
            SharePerUtils.saveAccount(activity, name, pwd, name);
            if (mcSqlite == null) {
                mcSqlite = new McSqlite(activity);
            }
            mcSqlite.insertData(name, pwd);
        }

    }

    /**
     * Only the hash of the password goes into the body, never the plain text.
     */
    private String getLoginJson(String userName, String pwd) {
        JSONObject loginObject = new JSONObject();
        try {
            loginObject.put("udid", McParams.AndroidId);
            loginObject.put("username", userName);
            loginObject.put("passwd", MD5.getMD5String(pwd));
            return loginObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Opens McLoginActivity on whichever Activity last called in. If the start throws, the login
     * callback gets onLoginFail("Up").
     */
    private void showSdkUi() {
        try {
            Intent netIntent = new Intent(mMcActivity, McLoginActivity.class);
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(mMcActivity, netIntent);
        } catch (Exception e) {
            e.printStackTrace();
            loginCallback.onLoginFail("Up");
        }
    }

    /**
     * Passes the event name and value straight to EsEventProxy with the given Activity.
     */
    public void mcEsEventReport(Activity activity, String gaTag, String gaValue) {
        EsEventProxy.getInstance().getResult(activity, gaTag, gaValue);
    }

    /**
     * A double tap, a null Activity or an offline device ends the call. Only the null case calls
     * back, and it does so through onInitFail.
     */
    public void mcPoy(Activity payActivity, McPsyBean payInfoModel, McCallBack purchaseCallBack) {
        if (DoubleClickSdkUtil.isOnDoubleClick()) {
            return;
        }
        if (payActivity == null) {
            purchaseCallBack.onInitFail("参数为空");
            return;
        }
        mMcActivity = payActivity;
        // Stored before the network check, so it is replaced even when this call goes no further.
        psyCallback = purchaseCallBack;
        // An offline device gets a toast and no callback.
        if (!NetWorkUtil.isNetWork(mMcActivity)) {
            ToastUtil.toast(mMcActivity, mMcActivity.getResources().getString(R.string.mc_network_err));
            return;
        }
        onCheckGooglePlayServices(mMcActivity, payInfoModel);
    }

    /**
     * 判断当前设备是否支持Google Play
     */
    private void onCheckGooglePlayServices(Activity orderActivity, McPsyBean esPayModel) {
        // Orders are created only when Play services report SUCCESS, so no server order exists on
        // devices that cannot pay.
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int playServicesAvailable = availability.isGooglePlayServicesAvailable(orderActivity);
        if (playServicesAvailable == ConnectionResult.SUCCESS) {
            // 支持支付//获得订单号
            createOrder(mMcActivity, esPayModel);
        } else {
            // 不支持支付
            if (availability.isUserResolvableError(playServicesAvailable)) {
                // Request code 200 comes back through the Activity's result. Errors the user
                // cannot resolve end silently with no dialog and no callback.
                Objects.requireNonNull(availability.getErrorDialog(orderActivity, playServicesAvailable, 200)).show();
            }
        }
    }

    /**
     * Combines the bean with session values from McParams: userName, PsyChannel and PsyType. A
     * JSONException is caught and the fields put so far are still returned.
     */
    private static String getChargeJson(McPsyBean esPayModel) {
        JSONObject chargeObject = new JSONObject();
        try {
            chargeObject.put("udid", McParams.AndroidId);
            chargeObject.put("platform", "android");
            chargeObject.put("username", McParams.userName);
            // Price comes from getAmount() here, while goBuy passes the bean's amount field.
            chargeObject.put("price", esPayModel.getAmount());
            chargeObject.put("payChannel", McParams.PsyChannel);
            chargeObject.put("serverId", esPayModel.serverId);
            chargeObject.put("serverName", esPayModel.serverName);
            chargeObject.put("goodsID", esPayModel.goodsId);
            chargeObject.put("goodsName", esPayModel.description);
            chargeObject.put("roleID", esPayModel.roleId);
            chargeObject.put("roleName", esPayModel.roleName);
            chargeObject.put("roleLevel", esPayModel.roleLevel);
            chargeObject.put("extends", esPayModel.appExt1);
            chargeObject.put("cpOrder", esPayModel.gameOrderId);
            chargeObject.put("notifyURL", esPayModel.notifyUrl);
            chargeObject.put("type", McParams.PsyType);
            chargeObject.put("payType_id", esPayModel.appExt2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return chargeObject.toString();
    }

    /**
     * 获取订单号
     */
    private void createOrder(Activity orderActivity, McPsyBean esPayModel) {
        // Shows a loading view for the request. Only a stateCode equal to McApi.HttpOk with a
        // non-empty googlesku goes on to the payment screen.
        if (orderActivity == null) {
            return;
        }
        McLoadProxy.getInstance().getResult(orderActivity, "createOrder", getChargeJson(esPayModel), "sdk.pay.fororder", new McHttpCallbackLoad() {
            @Override
            public void onSuccess(String returnResult) {
                try {
                    JSONObject jsonObject = new JSONObject(returnResult);
                    String state = jsonObject.getString("stateCode");
                    // Any other stateCode ends the purchase with no toast and no callback.
                    if (!StringUtil.isEmpty(state) && state.equals(McApi.HttpOk)) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        String orderId = dataObject.optString("order_id");
                        // Records the server order id on the caller's bean, so the caller's bean
                        // is modified.
                        esPayModel.purchaseSerial = orderId;
                        String googlesku = dataObject.optString("googlesku");
                        if (!StringUtil.isEmpty(googlesku)) {
                            goBuy(orderActivity, esPayModel.amount, googlesku, orderId);
                        } else {
                            ToastUtil.toast(orderActivity, orderActivity.getResources().getString(R.string.mc_zf_param_null));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.toast(orderActivity, e.getMessage());

                }
            }

            @Override
            public void onFail(String failMsg) {
                ToastUtil.toast(orderActivity, failMsg);
            }

            // The third argument is false here and true for the translation loader.
            @Override
            public void startLoad() {
                McLoading.showLoading(orderActivity, orderActivity.getResources().getString(R.string.mc_zf_create_order), false);
            }

            @Override
            public void endLoad() {
                McLoading.stopLoading();
            }
        });
    }

    /**
     * 启动支付页面，
     * 把之前生成好的 订单号，商品信息，随着startActivity方式传递到支付页面
     */
    private void goBuy(Activity activity, String amount, String googleSku, String orderId) {
        // The payment activity receives sku, price and orderId as string extras. A failed start is
        // only printed.
        try {
            Intent payPageIntent = new Intent(activity, McPsyActivity.class);
            payPageIntent.putExtra("sku", googleSku);
            payPageIntent.putExtra("price", amount);
            payPageIntent.putExtra("orderId", orderId);
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, payPageIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A double tap returns silently, and a null Activity is reported through onInitFail. The
     * session is cleared only when the user confirms the dialog.
     */
    public void mcLogout(Activity logoutActivity, McCallBack logoutCallBack) {
        if (DoubleClickSdkUtil.isOnDoubleClick()) {
            return;
        }
        if (logoutActivity == null) {
            logoutCallBack.onInitFail("参数为空");
            return;
        }
        mMcActivity = logoutActivity;
        McComDialog mcComDialog = new McComDialog(mMcActivity, mMcActivity.getResources().getString(R.string.mc_logout_msg), new McComDialog.OnButtonClickListener() {
            @Override
            public void onClickConfirm() {
                // This flag makes the next mcLogin open the login screen instead of logging back
                // in automatically.
                McParams.changeUser = true;//改变用户
                McParams.roleId = "";
                McParams.roleName = "";
                McParams.roleLevel = "";
                McParams.serverId = "";
                McParams.serverName = "";
                McParams.userUid = "";
                // Google sign-out runs only when the session came from Google login, and the flag
                // is reset first.
                if (McParams.isGoogleLogin) {
                    McParams.isGoogleLogin = false;
                    GoogleSignInHelper.getInstance(logoutActivity, null).signOut();
                }
                logoutCallBack.onLogOut();
            }

            // Cancelling leaves the session unchanged and calls nothing.
            @Override
            public void onClickCancel() {
            }
        });
        mcComDialog.show();
    }

    public void mcOnStart(Activity activity) {
    }

    /**
     * Refreshes state that may have changed while the app was in the background. Every step shares
     * one try, so an exception skips the steps after it.
     */
    public void mcOnResume(Activity activity) {
        try {
            // Resets phoneLanguage to the device language on each resume. getPhoneLanguage,
            // however, rereads the saved game language.
            McParams.phoneLanguage = McAppUtil.getLanguage(activity);
            // The flag is cleared before the check, so one request triggers only one check, and
            // only once SDK_APP_ID is known.
            if (McParams.isCheckGoogleOrder && !StringUtil.isEmpty(McParams.SDK_APP_ID)) {
                McParams.isCheckGoogleOrder = false;
                McBdHelper.getInstance().checkGoogleOrder(activity);
            }
            // Pairs with mcOnPause, which stops the heartbeat, so it runs only while the app is in
            // the foreground.
            if (McParams.enableHeartReport) {
                HeartUtil.startHeart(activity);
            }
            // Fills device ids that were missing at init, for example when the game skipped mcInit
            // or a lookup returned empty.
            if (StringUtil.isEmpty(McParams.AndroidId)) {
                McParams.AndroidId = McDeviceUtil.getUdid(activity);
            }
            if (StringUtil.isEmpty(McParams.afId)) {
                McParams.afId = AppFlyEvent.getInstance().getFlyerId(activity);
            }
            getGoogleAdId(activity);
            McLogUtil.i(TAG, "mcOnResume");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the heartbeat that mcOnResume started.
     */
    public void mcOnPause(Activity activity) {
        HeartUtil.stopHeart();
    }

    public void mcOnStop(Activity activity) {
    }

    public void mcOnReStart(Activity activity) {
    }

    /**
     * Only the McBdHelper cleanup runs here. Session state in McParams survives.
     */
    public void mcOnDestroy(Activity activity) {
        try {
            McLogUtil.i(TAG, "mcOnDestroy");
            McBdHelper.getInstance().onDestroy(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The game's onExitGame runs only on confirmation. Cancel does nothing, and a double tap
     * returns silently.
     */
    public void mcExit(Activity exitActivity, McCallBack exitCallBack) {
        if (DoubleClickSdkUtil.isOnDoubleClick()) {
            return;
        }
        if (exitActivity == null) {
            exitCallBack.onInitFail("参数为空");
            return;
        }
        mMcActivity = exitActivity;
        McComDialog mcComDialog = new McComDialog(mMcActivity, mMcActivity.getResources().getString(R.string.mc_exit_msg), new McComDialog.OnButtonClickListener() {
            @Override
            public void onClickConfirm() {
                exitCallBack.onExitGame();
            }

            @Override
            public void onClickCancel() {
            }
        });
        mcComDialog.show();
    }

    public void mcOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void mcOnNewIntent(Intent intent) {
    }

    public void mcOnCreate(Activity activity) {
    }

    public void mcOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    //角色信息上报
    public void mcUpRole(Activity activity, McRoleBean roleInfoModel) {
        // The server reply is ignored both on success and on failure.
        if (activity == null) {
            return;
        }
        // getRoleJson also copies the role into McParams, so the local copy updates even if this
        // request fails.
        McProxy.getInstance().getResult(activity, "upRoleInfo", getRoleJson(roleInfoModel), "sdk.game.entergame", new McHttpCallback() {
            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onFail(String failMsg) {

            }
        });
    }

    /**
     * Builds the role body and, as a side effect, stores role and server fields in McParams.
     * mcLogout clears those fields again. A null bean throws after the first put, the catch
     * returns "", and McParams is left unchanged.
     */
    private String getRoleJson(McRoleBean roleInfoModel) {
        JSONObject roleObject = new JSONObject();
        try {
            roleObject.put("imeiCode", McParams.AndroidId);
            roleObject.put("uid", roleInfoModel.uId);
            roleObject.put("userName", McParams.userName);
            roleObject.put("roleID", roleInfoModel.roleId);
            McParams.roleId = roleInfoModel.roleId;
            roleObject.put("roleName", roleInfoModel.roleName);
            McParams.roleName = roleInfoModel.roleName;
            roleObject.put("roleLevel", roleInfoModel.roleLevel);
            McParams.roleLevel = roleInfoModel.roleLevel;
            roleObject.put("serverId", roleInfoModel.serverId);
            McParams.serverId = roleInfoModel.serverId;
            roleObject.put("serverName", roleInfoModel.serverName);
            McParams.serverName = roleInfoModel.serverName;
            roleObject.put("payLevel", roleInfoModel.roleVip);
            McParams.payLevel = roleInfoModel.roleVip;
            return roleObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //注册事件报告
    public void mcUserRegister(String registerType) {
        // Sends one registration to the event report and the three analytics reporters.
        // McParams.userName and userUid must already be set, and a throw from one reporter skips
        // the ones after it.
        try {
            mcEsEventReport(mMcActivity, "sdk_register_success", "");
            AppFlyEvent.getInstance().registerSuperPost(McParams.userName, McParams.userUid, registerType);
            FacebookEvent.mcRegistration(registerType);
            FireBaseReport.getInstance().fireReg("sign_up", registerType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //登录报告
    public void mcEventUserLogin(String loginTime) {
        // Each login sends the general login events, then one retention event picked by the
        // server's day count.
        try {
            mcEsEventReport(mMcActivity, "sdk_login_success", "");
            FireBaseReport.getInstance().fireLogin("login", McParams.userName);
            AppFlyEvent.getInstance().customSuperEvent("af_login");
            FacebookEvent.customSuperEvent("mc_Login", "0");
            // Examples: "2", "3", "7" and "14" send DayS_N_login, "30" sends MLY_Login, and
            // anything else, such as "5" or "", sends other_DayS_login with the raw value.
            switch (loginTime) {
                case "2":
                    FacebookEvent.playerLoginDays("DayS_2_login");
                    AppFlyEvent.getInstance().keepSuperPost("DayS_2_login", loginTime);
                    FireBaseReport.getInstance().fireCustom("DayS_2_login", loginTime);
                    break;
                case "3":
                    FacebookEvent.playerLoginDays("DayS_3_login");
                    AppFlyEvent.getInstance().keepSuperPost("DayS_3_login", loginTime);
                    FireBaseReport.getInstance().fireCustom("DayS_3_login", loginTime);
                    break;
                case "7":
                    FacebookEvent.playerLoginDays("DayS_7_login");
                    AppFlyEvent.getInstance().keepSuperPost("DayS_7_login", loginTime);
                    FireBaseReport.getInstance().fireCustom("DayS_7_login", loginTime);
                    break;
                case "14":
                    FacebookEvent.playerLoginDays("DayS_14_login");
                    AppFlyEvent.getInstance().keepSuperPost("DayS_14_login", loginTime);
                    FireBaseReport.getInstance().fireCustom("DayS_14_login", loginTime);
                    break;
                case "30":
                    FacebookEvent.playerLoginDays("MLY_Login");
                    AppFlyEvent.getInstance().keepSuperPost("MLY_Login", loginTime);
                    FireBaseReport.getInstance().fireCustom("MLY_Login", loginTime);
                    break;
                default:
                    FacebookEvent.otherPlayerLoginDays(loginTime);
                    AppFlyEvent.getInstance().keepSuperPost("other_DayS_login", loginTime);
                    FireBaseReport.getInstance().fireCustom("other_DayS_login", loginTime);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //充值事件报告amount格式为 1.99
    public void mcEventPurchase(String amount, String orderId) {
        // amount must parse as a BigDecimal. Otherwise the constructor throws and no purchase
        // event is sent at all.
        try {
            FacebookEvent.superPurchase(new BigDecimal(amount), Currency.getInstance("USD"));
            AppFlyEvent.getInstance().czSuperPost(amount, orderId, "USD");
            // The dot is replaced so the value fits in an event name. Example: "1.99" gives
            // "Buy1_99" and "5" gives "Buy5".
            if (amount.contains(".")) {
                mcCustomEvent("Buy" + amount.replace(".", "_"));
            } else {
                mcCustomEvent("Buy" + amount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one named event to all three reporters, with "0" as the FacebookEvent value. A throw
     * from one reporter skips the others.
     */
    public void mcCustomEvent(String eventName) {
        try {
            AppFlyEvent.getInstance().customSuperEvent(eventName);
            FacebookEvent.customSuperEvent(eventName, "0");
            FireBaseReport.getInstance().logEvent(eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The integer revenue goes unchanged to AppFlyEvent and FireBaseReport, and as a string to
     * FacebookEvent.
     */
    public void mcAdEvent(String adName, int revenueInfo) {
        try {
            AppFlyEvent.getInstance().adEvent(adName, revenueInfo);// af广告收入上报
            FacebookEvent.customSuperEvent(adName, revenueInfo + "");
            FireBaseReport.getInstance().adCustom(adName, revenueInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示客服弹窗
    public void mcShowSdkService(Activity activity) {
        // The dialog's listener does nothing, and a null Activity shows nothing.
        if (activity != null) {
            try {
                ServicesDialog dialog = new ServicesDialog(activity, () -> {
                });
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null Activity or callback and a double tap return with no callback. The stored callback
     * stays in accountCallBack.
     */
    public void mcSdkUserBind(Activity activity, McUserCallback callBack) {
        if (activity == null) {
            return;
        }
        if (callBack == null) {
            return;
        }
        if (DoubleClickSdkUtil.isOnDoubleClick()) {
            return;
        }
        this.accountCallBack = callBack;
        // Posts to the UI thread, so this method can be called from a background thread.
        activity.runOnUiThread(() -> {
            mcCustomEvent(EventKey.BIND_OPEN);
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, new Intent(activity, McBindActivity.class));
        });

    }

    /**
     * An empty url shows a failure toast, and a double tap returns silently.
     */
    public void mcSdkGoBrowser(Activity activity, String url) {
        if (activity == null) {
            return;
        }
        try {
            if (DoubleClickSdkUtil.isOnDoubleClick()) {
                return;
            }
            mcCustomEvent(EventKey.OPEN_BROWSER);
            if (!StringUtil.isEmpty(url)) {
                McAppUtil.openSuperBrowser(activity, url);
            } else {
                ToastUtil.toast(activity, activity.getString(R.string.mc_open_browser_fail));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 翻译文字 使用Google 翻译
     * 文字翻译功能
     */
    public void mcTranslateForGoogle(Activity activity, String text, String targetLanguage, McTransCallBack transCallBack) {
        // Results go both to the passed callback and, through this.transCallBack, to the stored
        // field. A null Activity or callback returns silently.
        if (activity == null) {
            return;
        }
        if (transCallBack == null) {
            return;
        }
        try {
            // Stored before the double-tap check, so even a rejected call replaces the previous
            // callback.
            this.transCallBack = transCallBack;
            // Unlike the other entry points, a double tap here reports failure instead of being
            // ignored.
            if (DoubleClickSdkUtil.isOnDoubleClick()) {
                this.transCallBack.onTransFail();
                return;
            }
            // An empty target language falls back to "en". Empty text fails without a request.
            if (StringUtil.isEmpty(targetLanguage)) {
                targetLanguage = "en";
            }
            if (!StringUtil.isEmpty(text)) {
                translateSdk(activity, text, targetLanguage, transCallBack);
            } else {
                this.transCallBack.onTransFail();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * gameid comes from McParams.SDK_APP_ID, so this request only carries a game id once that
     * field is set.
     */
    private String getTranJson(String targetLanguage, String text) {
        JSONObject tranObject = new JSONObject();
        try {
            tranObject.put("udid", McParams.AndroidId);
            tranObject.put("gameid", McParams.SDK_APP_ID);
            tranObject.put("targetLanguage", targetLanguage);
            tranObject.put("text", text);
            return tranObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Translates through McTranProxy with a loading view. Any non-OK outcome shows a toast and
     * calls onTransFail once.
     */
    private void translateSdk(Activity transActivity, String text, String lan, McTransCallBack transCallback) {
        McTranProxy.getInstance().getResult(transActivity, "translate", getTranJson(lan, text), new McHttpCallbackLoad() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String stateCode = jsonObject.getString("stateCode");
                    String message = jsonObject.getString("message");
                    String dataResult = jsonObject.getString("data");
                    // Success needs stateCode equal to McApi.HttpOk and non-empty data. getString
                    // throws if any of the three keys is missing, and that case fails without a
                    // toast.
                    if (!StringUtil.isEmpty(stateCode) && stateCode.equals(McApi.HttpOk) && !StringUtil.isEmpty(dataResult)) {
                        transCallback.onTransSuccess(dataResult);
                    } else {
                        if (!StringUtil.isEmpty(message)) {
                            ToastUtil.toast(transActivity, message);
                        } else {
                            ToastUtil.toast(transActivity, StringUtil.getString(transActivity, R.string.mc_tran_fail));
                        }
                        transCallback.onTransFail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    transCallback.onTransFail();
                }
            }

            @Override
            public void onFail(String failMsg) {
                try {
                    ToastUtil.toast(transActivity, failMsg);
                    transCallback.onTransFail();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void startLoad() {
                McLoading.showLoading(transActivity, "", true);

            }

            @Override
            public void endLoad() {
                McLoading.stopLoading();
            }
        });
    }


    //获取语言
    public String getPhoneLanguage(Context context) {
        // Returns the saved game language if one was set through mcSetSdkLanguage, and the device
        // language otherwise. The result is also written to McParams.phoneLanguage.
        try {
            if (StringUtil.isEmpty((String) SharePerUtils.get(context, "gameLanguage", ""))) {
                McParams.phoneLanguage = McAppUtil.getLanguage(context);
                Log.d(TAG, "getPhoneLanguage01：" + McParams.phoneLanguage);
            } else {
                McParams.phoneLanguage = (String) SharePerUtils.get(context, "gameLanguage", "");
                Log.d(TAG, "getPhoneLanguage02：" + McParams.phoneLanguage);
            }
            Log.d(TAG, "getPhoneLanguage03：" + McParams.phoneLanguage);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "getPhoneLanguage04：" + McParams.phoneLanguage);
            McParams.phoneLanguage = McAppUtil.getLanguage(context);
        }
        return McParams.phoneLanguage;
    }

    //设置语言
    public void mcSetSdkLanguage(Activity activity, String languageSet) {
        try {
            // A null Activity or an empty code changes nothing.
            if (activity == null || StringUtil.isEmpty(languageSet)) {
                return;
            }
            McLogUtil.e(TAG, "mcSetSdkLanguage_" + languageSet);
            McParams.phoneLanguage = languageSet;
            // The code is saved before the locale is applied, so getPhoneLanguage returns it even
            // if the update below throws.
            SharePerUtils.put(activity, "gameLanguage", languageSet);
            //全局切换
            if ("zh".equals(languageSet)) {
                //简体中文
                MultiLanguageUtil.getInstance().updateLanguage(activity, LanguageType.SIMPLIFIED_CHINESE);
            } else if ("zh_ft".equals(languageSet)) {
                //繁体中文zh_tw
                MultiLanguageUtil.getInstance().updateLanguage(activity, LanguageType.LANGUAGE_CHINESE_TRADITIONAL);
            } else if ("kr".equals(languageSet) || "ko".equals(languageSet)) {
                //韩语
                MultiLanguageUtil.getInstance().updateLanguage(activity, LanguageType.LANGUAGE_KOREA);
            } else if ("jp".equals(languageSet) || "ja".equals(languageSet)) {
                //日语
                MultiLanguageUtil.getInstance().updateLanguage(activity, LanguageType.JAPAN);
            } else if ("en".equals(languageSet)) {
                //英语
                MultiLanguageUtil.getInstance().updateLanguage(activity, LanguageType.ENGLISH);
            } else if ("in".equals(languageSet) || "id".equals(languageSet)) {
                //印尼语
                MultiLanguageUtil.getInstance().updateLanguage(activity, LanguageType.INDONESIA);
            } else if ("iw".equals(languageSet) || "he".equals(languageSet)) {
                //希伯来语
                MultiLanguageUtil.getInstance().updateLanguage(activity, LanguageType.HEBREW);
            } else if ("fil".equals(languageSet) || "tl".equals(languageSet)) {
                //菲律宾语
                MultiLanguageUtil.getInstance().updateLanguage(activity, LanguageType.PHILIPPINES);
            } else {
                // Codes not matched above go through as both arguments. Example: "fr" calls
                // updateLanguage(activity, "fr", "fr").
                MultiLanguageUtil.getInstance().updateLanguage(activity, languageSet, languageSet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes an interval of 1000 × 60 × 60 × 24 = 86,400,000 ms, which is one day. The callback
     * reports whether the returned task succeeded.
     */
    public void showInAppReview(Activity activity, McReviewCallback callback) {
        if (activity == null) {
            return;
        }
        ReviewManagerHelper.showInAppReview(activity, 1000L * 60 * 60 * 24, task -> {
            if (task.isSuccessful()) {
                callback.onSuccess();
            } else {
                callback.onFail();
            }
        });
    }

    /**
     * A null Activity or an empty url calls onShareError. Otherwise the url goes to the system
     * share, and this method makes no success callback.
     */
    public void mcShare(Activity activity, String url, ShareCallback shareCallback) {
        try {
            if (activity == null || StringUtil.isEmpty(url)) {
                shareCallback.onShareError("分享参数错误");
                return;
            }
            McLogUtil.d(TAG, "mcShare");
            McShareManager.getInstance().shareBySystem(activity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assigned by initUMP. Until then isCanRequestAds returns false.
     */
    private ConsentInformation consentInformation;

    /**
     * Called from mcInit. It refreshes the consent status and then, if a form exists, shows the
     * required consent form and possibly the privacy options form.
     */
    private void initUMP(Activity activity) {
        if (consentInformation == null) {
            consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        }
        // Set tag for under age of consent. Here false means users are not under age
        // of consent.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();

        // Both outcomes are only logged. The init callback does not wait for consent.
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        McLogUtil.d(TAG, "onConsentInfoUpdateSuccess");
                        if (consentInformation.isConsentFormAvailable()) {
                            loadAndShowConsentFormIfRequired(activity);
                            // Checked right after the consent form is requested, not after it
                            // closes, so both forms may be requested in a row.
                            if (isPrivacyOptionsRequired()) {
                                showPrivacyOptionsForm(activity, new ConsentForm.OnConsentFormDismissedListener() {
                                    @Override
                                    public void onConsentFormDismissed(FormError e) {
                                        if (e != null) {
                                            McLogUtil.d(TAG, "showPrivacyOptionsForm onConsentFormDismissed:" + e.getMessage());
                                        } else {
                                            McLogUtil.d(TAG, "showPrivacyOptionsForm onConsentFormDismissed");
                                        }
                                    }
                                });
                            }
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError e) {
                        if (e != null) {
                            McLogUtil.d(TAG, "onConsentInfoUpdateFailure onConsentInfoUpdateFailure:" + e.getMessage());
                        } else {
                            McLogUtil.d(TAG, "onConsentInfoUpdateFailure onConsentInfoUpdateFailure");
                        }

                    }
                });
    }

    /**
     * When the form closes, with or without an error, the current canRequestAds value is copied
     * into McParams.isCanRequestAds.
     */
    private void loadAndShowConsentFormIfRequired(Activity activity) {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                activity,
                new ConsentForm.OnConsentFormDismissedListener() {
                    @Override
                    public void onConsentFormDismissed(FormError e) {
                        if (e != null) {
                            Log.d(TAG, "loadAndShowConsentFormIfRequired onConsentFormDismissed:" + e.getMessage());
                        } else {
                            Log.d(TAG, "loadAndShowConsentFormIfRequired onConsentFormDismissed");
                        }
                        McParams.isCanRequestAds = consentInformation.canRequestAds();
                    }
                });
    }

    /**
     * Asks the consent SDK live instead of reading McParams.isCanRequestAds, so the answer is
     * current even before the form closes.
     */
    public boolean isCanRequestAds() {
        if (consentInformation != null) {
            return consentInformation.canRequestAds();
        }
        return false;
    }

    /**
     * Dereferences consentInformation, so it needs mcInit to have run initUMP first.
     */
    public boolean isPrivacyOptionsRequired() {
        return consentInformation.getPrivacyOptionsRequirementStatus() ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    /**
     * The internal overload takes the caller's dismissal listener. The public overload below only
     * logs the result.
     */
    private void showPrivacyOptionsForm(
            Activity activity,
            ConsentForm.OnConsentFormDismissedListener onConsentFormDismissedListener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, onConsentFormDismissedListener);
    }

    public void showPrivacyOptionsForm(Activity activity) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, new ConsentForm.OnConsentFormDismissedListener() {
            @Override
            public void onConsentFormDismissed(FormError e) {
                if (e != null) {
                    McLogUtil.d(TAG, "public showPrivacyOptionsForm onConsentFormDismissed:" + e.getMessage());
                } else {
                    McLogUtil.d(TAG, "public showPrivacyOptionsForm onConsentFormDismissed ");
                }
            }
        });
    }

    // 带日志的 startActivity 包装
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        // Writes a fixed log line before every start made through this wrapper.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored and no activity is started.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
