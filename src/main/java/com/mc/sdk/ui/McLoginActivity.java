/*
 * Runs the SDK login screen, which offers four ways in: a typed account and password, a one-tap
 * guest login, Google and Facebook. Each flow hides the main content panel and sends a JSON
 * request through McLoadProxy or McProxy. On a good reply it stores the account in McParams,
 * SharePerUtils and the McSqlite table, reports username, sid and uid to McSdk's loginCallback,
 * and finishes the activity. Every failure path calls showFrameLayout, which reloads the saved
 * accounts and shows the panel again. Saved accounts feed a drop-down PopupWindow; choosing a row
 * fills the inputs, and a row can also be deleted there.
 */
package com.mc.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.mc.sdk.McSdk;
import com.mc.sdk.R;
import com.mc.sdk.bean.McUserBean;
import com.mc.sdk.callback.McHttpCallback;
import com.mc.sdk.callback.McHttpCallbackLoad;
import com.mc.sdk.db.McSqlite;
import com.mc.sdk.event.EventKey;
import com.mc.sdk.param.McApi;
import com.mc.sdk.param.McParams;
import com.mc.sdk.ui.adapter.McListAdapter;
import com.mc.sdk.ui.base.McBaseActivity;
import com.mc.sdk.ui.dialog.McComDialog;
import com.mc.sdk.ui.dialog.ServicesDialog;
import com.mc.sdk.ui.facebook.FacebookHelper;
import com.mc.sdk.ui.facebook.FacebookResponse;
import com.mc.sdk.ui.facebook.FacebookUser;
import com.mc.sdk.ui.google.GoogleAuthResponse;
import com.mc.sdk.ui.google.GoogleSignInHelper;
import com.mc.sdk.ui.http.McLoadProxy;
import com.mc.sdk.ui.http.McProxy;
import com.mc.sdk.ui.view.ClearEditText;
import com.mc.sdk.ui.view.McUserListView;
import com.mc.sdk.ui.view.PasswordEditText;
import com.mc.sdk.utils.DoubleClickSdkUtil;
import com.mc.sdk.utils.HeightUtil;
import com.mc.sdk.utils.MD5;
import com.mc.sdk.utils.McAppUtil;
import com.mc.sdk.utils.McLogUtil;
import com.mc.sdk.utils.SharePerUtils;
import com.mc.sdk.utils.StringUtil;
import com.mc.sdk.utils.UserCheckUtil;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for view clicks, for the account list's item and delete
 * buttons, for the popup's dismissal and for the Google and Facebook helper callbacks, so every
 * result comes back to a method of this class.
 */
public class McLoginActivity extends McBaseActivity implements View.OnClickListener, McListAdapter.OnItemClickListener, McListAdapter.OnDelBtnClickListener, PopupWindow.OnDismissListener, GoogleAuthResponse, FacebookResponse {

    /**
     * The arrow beside the account field is shown only when saved accounts exist. It shows ic_up
     * while the drop-down is open and goes back to ic_down in onDismiss.
     */
    ImageView ivOption;

    FrameLayout frameLayoutOption;
    /**
     * Both helpers are created on first use and kept, so onActivityResult can forward results to
     * whichever one exists.
     */
    GoogleSignInHelper mGgHelper;
    FacebookHelper mFbHelper;
    McSqlite mcSqlite;
    /**
     * The adapter and the popup are rebuilt on each showChoiceWindow call. onItemClicked and
     * onDelBtnClicked call mSelectWindow, so they rely on the popup having been shown first.
     */
    McListAdapter selectListAdapter;
    PopupWindow mSelectWindow;
    //数据库的用户信息
    ArrayList<McUserBean> esUserModels = new ArrayList<>();
    private ClearEditText etEmail;
    private PasswordEditText etPwd;
    private LinearLayout llContent;
    /**
     * Each button gets its own two-slot timestamp array for DoubleClickSdkUtil, so a quick repeat
     * of one button is screened without blocking a different button.
     */
    long[] googleTimeArray = new long[2];
    long[] facebookTimeArray = new long[2];
    long[] guestTimeArray = new long[2];
    /**
     * This array is used only by the forgot-password jump.
     */
    long[] timeArray = new long[2];

    /**
     * Bound to the main looper, so the delayed sign-in calls run on the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_login);
        McLogUtil.d(TAG, "onCreate");
        // The database helper must exist before initView, because initView calls initData, which
        // reads from it.
        mcSqlite = new McSqlite(this);

        initView();
    }

    @SuppressWarnings("ConstantConditions")
    private void initView() {
        McSdk.getInstance().mcEsEventReport(this, "sdk_accountlogin_show", "");

        findViewById(R.id.tv_forgot).setOnClickListener(this);
        findViewById(R.id.tv_kf).setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.ll_google).setOnClickListener(this);
        ImageView llFacebook = findViewById(R.id.ll_facebook);
        // When McParams.openFacebookLogin is false, the Facebook button is hidden and gets no
        // listener, so onClick never receives ll_facebook in that case.
        if (!McParams.openFacebookLogin) {
            llFacebook.setVisibility(View.GONE);
        } else {
            llFacebook.setVisibility(View.VISIBLE);
            llFacebook.setOnClickListener(this);
        }
        findViewById(R.id.ll_freePlay).setOnClickListener(this);
        // Closing tells loginCallback that the login was cancelled and then finishes. With no
        // callback set, it only closes the screen.
        findViewById(R.id.iv_close).setOnClickListener(view -> {
            try {
                McSdk.getInstance().mcCustomEvent(EventKey.LOGIN_UI_CLOSE);
                if (McSdk.getInstance().loginCallback != null) {
                    McSdk.getInstance().loginCallback.onLoginCancel();
                }
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        ivOption = findViewById(R.id.iv_option);
        frameLayoutOption = findViewById(R.id.fl_option);
        frameLayoutOption.setOnClickListener(this);

        etEmail = findViewById(R.id.et_email);
        etPwd = findViewById(R.id.et_password);
        llContent = findViewById(R.id.ll_content);
        // initData must run after the views above are bound, because it writes to ivOption,
        // etEmail and etPwd.
        initData();
        McSdk.getInstance().mcCustomEvent(EventKey.LOGIN_UI_SHOW);
    }

    public void initData() {
        try {
            // Each call replaces the list with a fresh read. This is how a row saved by a login,
            // or removed by a delete, shows up after showFrameLayout.
            esUserModels = mcSqlite.getAllUser();
            if (esUserModels.size() > 0) {
                ivOption.setVisibility(View.VISIBLE);
                ivOption.setImageDrawable(getResources().getDrawable(R.drawable.ic_down));
                // Only the first stored row is checked here, but the text filled in comes from
                // SharePerUtils, meaning the account last written by saveAccount. If that first
                // row has an empty name or password, the fields are left untouched.
                if (!StringUtil.isEmpty(esUserModels.get(0).getUserName()) && !StringUtil.isEmpty(esUserModels.get(0).getPwd())) {
                    etEmail.setText(SharePerUtils.userName(this));
                    etPwd.setText(SharePerUtils.userPwd(this));
                    // The codes ar, iw, he and ur are right-to-left languages (iw and he are both
                    // Hebrew). For these, the password field's drawable is turned off through the
                    // two-argument overload; every other language shows it.
                    if (McAppUtil.getLanguage(this) != null && (McAppUtil.getLanguage(this).equals("ar") || McAppUtil.getLanguage(this).equals("iw") || McAppUtil.getLanguage(this).equals("he") || McAppUtil.getLanguage(this).equals("ur"))) {
                        etPwd.setDrawableVisible(this, false);
                    } else {
                        etPwd.setDrawableVisible(true);
                    }
                }
            } else {
                ivOption.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startGoogleLogin() {
        try {
            // When the utility treats the tap as a repeat, the method returns at once. Returning
            // here does not call showFrameLayout, even though onClick has already hidden the
            // panel.
            if (DoubleClickSdkUtil.isOnDoubleClickUi(googleTimeArray)) {
                return;
            }
            McSdk.getInstance().mcCustomEvent(EventKey.GOOGLE_LOGIN_START);
            //初始化google
            if (mGgHelper == null) {
                // The helper receives this activity as both context and GoogleAuthResponse, so
                // results arrive in the onGoogleAuth methods below.
                mGgHelper = GoogleSignInHelper.getInstance(this, this);
            }

            //清除google的登录信息后，进行登录
            mGgHelper.signOut();
            // Sign-in is posted to run 500 ms after signOut has been issued. An exception thrown
            // before the post lands in the catch, which shows the panel again.
            mHandler.postDelayed(() -> mGgHelper.signIn(this), 500);
        } catch (Exception e) {
            showFrameLayout();
            e.printStackTrace();
        }
    }

    //facebook登录
    private void startFacebookLogin() {
        try {
            if (DoubleClickSdkUtil.isOnDoubleClickUi(facebookTimeArray)) {
                return;
            }
            McSdk.getInstance().mcCustomEvent(EventKey.FACEBOOK_LOGIN_START);

            if (mFbHelper == null) {
                // McParams.fieldString is passed to the helper. The profile it produces arrives
                // later in onFacebookProfileReceived.
                mFbHelper = new FacebookHelper(this, McParams.fieldString, this);
            }
            mFbHelper.performSignOut();

            mHandler.postDelayed(() -> mFbHelper.performSignIn(this), 500);
        } catch (Exception e) {
            showFrameLayout();
            e.printStackTrace();
        }
    }

    //隐藏主界面
    private void hideFrameLayout() {
        if (llContent.getVisibility() == View.VISIBLE) {
            llContent.setVisibility(View.GONE);
        }
    }

    //展示主界面
    private void showFrameLayout() {
        // The saved accounts are reloaded before the panel is shown, so the arrow and the
        // prefilled inputs match any account that was just stored or deleted.
        initData();
        if (llContent.getVisibility() != View.VISIBLE) {
            llContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Facebook and Google hide the panel before their flows start. Guest login hides it inside
     * guestLogin, after the repeat-click check. Account login hides it in dlLogin, only once the
     * input check passes, so invalid input leaves the panel visible.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_forgot) {
            McSdk.getInstance().mcCustomEvent(EventKey.LOGIN_UI_FORGOT_CLICK);
            jumpToActivity();
        } else if (id == R.id.ll_facebook) {
            hideFrameLayout();
            McSdk.getInstance().mcCustomEvent(EventKey.LOGIN_UI_FACEBOOK_CLICK);
            startFacebookLogin();
        } else if (id == R.id.ll_google) {
            hideFrameLayout();
            McSdk.getInstance().mcCustomEvent(EventKey.LOGIN_UI_GOOGLE_CLICK);
            startGoogleLogin();
        } else if (id == R.id.tv_login) {
            McSdk.getInstance().mcCustomEvent(EventKey.LOGIN_UI_ACCOUNT_CLICK);
            doAccountLogin();
        } else if (id == R.id.ll_freePlay) {
            McSdk.getInstance().mcCustomEvent(EventKey.LOGIN_UI_GUEST_CLICK);
            startGuestLogin();
        } else if (id == R.id.fl_option) {
            // fl_option stays clickable even when the arrow is hidden, so the size check is what
            // keeps an empty drop-down from opening.
            if (esUserModels.size() > 0) {
                showChoiceWindow();
            }
        } else if (id == R.id.tv_kf) {
            showService();
        }
    }

    private void showService() {
        hideFrameLayout();
        // The panel is hidden while the service dialog is up. showFrameLayout is handed to the
        // dialog as its callback for bringing the panel back.
        new ServicesDialog(this, this::showFrameLayout).show();
    }

    private void jumpToActivity() {
        try {
            if (DoubleClickSdkUtil.isOnDoubleClickUi(timeArray)) {
                return;
            }
            // This opens McFindActivity and finishes the login screen, so the login screen does
            // not stay behind it in the back stack.
            startActivity(new Intent(this, McFindActivity.class));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startGuestLogin() {
        try {
            if (DoubleClickSdkUtil.isOnDoubleClickUi(guestTimeArray)) {
                return;
            }
            this.guestLogin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the guest payload. It always holds udid (from AndroidId) and clickGuest set to "1",
     * and adds gaid only when one is known, e.g. {"udid":"…","clickGuest":"1"}. If any put throws,
     * it returns an empty string.
     */
    private String getDataJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("udid", McParams.AndroidId);
            jsonObject.put("clickGuest", "1");
            if (!StringUtil.isEmpty(McParams.GaId)) {
                jsonObject.put("gaid", McParams.GaId);
            }
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void guestLogin() {
        hideFrameLayout();
        McSdk.getInstance().mcCustomEvent(EventKey.GUEST_LOGIN_START);
        // McHttpCallbackLoad adds startLoad and endLoad, which show and dismiss the loading
        // indicator around the request.
        McLoadProxy.getInstance().getResult(this, "QuickLogin", getDataJson(), "sdk.user.quickLoginNew", new McHttpCallbackLoad() {
            public void onSuccess(String response) {
                try {
                    McLogUtil.i(TAG, "guestLogin");
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when a key is missing. The catch then shows
                    // the panel again without a toast.
                    String stateCode = jsonObject.getString("stateCode");
                    String message = jsonObject.getString("message");
                    // The reply counts as success only when stateCode equals McApi.HttpOk.
                    // Otherwise the toast shows the server's message, or the generic failure text
                    // when the message is empty.
                    if (!StringUtil.isEmpty(stateCode) && stateCode.equals(McApi.HttpOk)) {
                        McSdk.getInstance().mcCustomEvent(EventKey.GUEST_LOGIN_SUCCESS);

                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        McParams.userName = dataObject.getString("user_name");
                        McParams.userPwd = dataObject.getString("password");
                        McParams.userUid = dataObject.optString("uid");
                        String sid = dataObject.getString("sid");

                        // user_name, password and sid must all be non-empty. A new guest account
                        // starts with no bound email, Facebook or Google, so all three BIND flags
                        // are reset. The credentials are written to prefs and SQLite so the next
                        // visit can prefill them.
                        if (StringUtil.isAllNotEmpty(McParams.userName, McParams.userPwd, sid)) {
                            McParams.BIND_EMAIL = false;
                            McParams.BIND_FACEBOOK = false;
                            McParams.BIND_GOOGLE = false;
                            SharePerUtils.saveAccount(McLoginActivity.this, McParams.userName, McParams.userPwd, McParams.userName);
                            mcSqlite.insertData(McParams.userName, McParams.userPwd);
                            // The "Quick" registration event is reported on every successful guest
                            // login, not only the first.
                            McSdk.getInstance().mcUserRegister("Quick");
                            McSdk.getInstance().mcCustomEvent(EventKey.GUEST_LOGIN_TO_GAME);
                            showLoginSuccessView(McParams.userName, sid);
                        } else {
                            showToast(getString(R.string.mc_login_fail));
                            showFrameLayout();
                        }
                    } else {
                        if (!StringUtil.isEmpty(message)) {
                            showToast(message);
                        } else {
                            showToast(getString(R.string.mc_login_fail));
                        }
                        showFrameLayout();
                    }
                } catch (JSONException e) {
                    showFrameLayout();
                    e.printStackTrace();
                }
            }

            public void onFail(String errorMsg) {
                try {
                    McSdk.getInstance().mcCustomEvent(EventKey.GUEST_LOGIN_FAIL);
                    showFrameLayout();
                    showToast(errorMsg);
                } catch (Exception e) {
                    showFrameLayout();
                    e.printStackTrace();
                }
            }

            @Override
            public void startLoad() {
                showLoad(true);
            }

            @Override
            public void endLoad() {
                disLoad();
            }

        });
    }

    private void showChoiceWindow() {
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(this).inflate(R.layout.pop_user_list, null);
        LinearLayout linearLayout = view.findViewById(R.id.username_select_list_layout);
        McUserListView userListView = view.findViewById(R.id.login_username_select_list);
        selectListAdapter = new McListAdapter(this, esUserModels);
        selectListAdapter.setOnItemClickListener(this);
        selectListAdapter.setOnDelBtnClickListener(this);
        userListView.setAdapter(selectListAdapter);
        int listViewHeight = HeightUtil.getListViewHeightBasedOnChildren(userListView);
        // The popup is as wide as the email field plus the arrow, using their measured widths.
        // Being focusable and outside-touchable, it closes on a tap outside, which in turn calls
        // onDismiss.
        mSelectWindow = new PopupWindow(linearLayout, etEmail.getMeasuredWidth() + ivOption.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mSelectWindow.setOutsideTouchable(true);
        mSelectWindow.setFocusable(true);
        int maxHeight = 460;
        // The height is capped at 460. For example, a list measuring 300 keeps 300, while one
        // measuring 700 gets 460 and scrolls.
        mSelectWindow.setHeight(listViewHeight >= maxHeight ? maxHeight : listViewHeight);
        mSelectWindow.setOnDismissListener(this);
        // The popup is anchored below the email field and shifted 10 px to the right.
        mSelectWindow.showAsDropDown(etEmail, 10, 0);
        ivOption.setImageDrawable(getResources().getDrawable(R.drawable.ic_up));
    }

    private void doAccountLogin() {
        // Both texts must be non-null. When UserCheckUtil rejects the input, dlLogin is never
        // called and the panel stays visible.
        if (etEmail.getText() != null && etPwd.getText() != null) {
            String account = etEmail.getText().toString();
            String pwd = etPwd.getText().toString();
            boolean checkInputOk = UserCheckUtil.checkInputIsOk(this, account, pwd);
            if (checkInputOk) {
                dlLogin(account, pwd);
            }
        }
    }

    /**
     * Only the MD5 hash of the password goes into passwd. The plain value is what dlLogin keeps
     * locally.
     */
    private String getLoginJson(String userName, String userPwd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("udid", McParams.AndroidId);
            jsonObject.put("username", userName);
            jsonObject.put("passwd", MD5.getMD5String(userPwd));
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void dlLogin(String userName, String userPwd) {
        hideFrameLayout();
        McSdk.getInstance().mcCustomEvent(EventKey.ACCOUNT_LOGIN_START);
        // The "ZhLogin" tag on "sdk.user.guestLogin" is the endpoint used for the typed account
        // and password.
        McLoadProxy.getInstance().getResult(this, "ZhLogin", getLoginJson(userName, userPwd), "sdk.user.guestLogin", new McHttpCallbackLoad() {
            public void onSuccess(String response) {
                try {
                    McLogUtil.i(TAG, "dlLogin");
                    // Unlike the guest and third-party replies, stateCode is not read here. A
                    // reply without a data object throws JSONException, and the catch shows the
                    // panel again.
                    JSONObject dataObject = new JSONObject(response).getJSONObject("data");
                    McSdk.getInstance().mcEventUserLogin(dataObject.optString("login_days"));
                    McParams.userUid = dataObject.optString("uid");
                    // The typed name and plain password are stored, not values from the server.
                    // They are saved before user_name and sid are checked, so the account is kept
                    // even when the next check fails.
                    McParams.userName = userName;
                    McParams.userPwd = userPwd;
                    SharePerUtils.saveAccount(McLoginActivity.this, McParams.userName, McParams.userPwd, McParams.userName);
                    mcSqlite.insertData(McParams.userName, McParams.userPwd);
                    McSdk.getInstance().mcCustomEvent(EventKey.ACCOUNT_LOGIN_SUCCESS);

                    String user_name = dataObject.optString("user_name");
                    String sid = dataObject.optString("sid");
                    // optInt gives 0 when a key is missing or not a number, so each flag is true
                    // only when the server sends 1. For example, a missing isBindFb becomes "0",
                    // which gives false.
                    String isBindEmailStr = String.valueOf(dataObject.optInt("isBindEmail"));
                    String isBindFbStr = String.valueOf(dataObject.optInt("isBindFb"));
                    String isBindGoogleStr = String.valueOf(dataObject.optInt("isBindGoogle"));
                    McParams.BIND_EMAIL = !StringUtil.isEmpty(isBindEmailStr) && "1".equals(isBindEmailStr);
                    McParams.BIND_FACEBOOK = !StringUtil.isEmpty(isBindFbStr) && "1".equals(isBindFbStr);
                    McParams.BIND_GOOGLE = !StringUtil.isEmpty(isBindGoogleStr) && "1".equals(isBindGoogleStr);
                    // The game receives the server's user_name, which may differ from the name
                    // that was typed.
                    if (StringUtil.isAllNotEmpty(user_name, sid)) {
                        McSdk.getInstance().mcCustomEvent(EventKey.ACCOUNT_LOGIN_TO_GAME);
                        showLoginSuccessView(user_name, sid);
                    } else {
                        showFrameLayout();
                    }
                } catch (JSONException e) {
                    showFrameLayout();
                    e.printStackTrace();
                }
            }

            public void onFail(String errorMsg) {
                try {
                    showFrameLayout();
                    showToast(errorMsg);
                    McSdk.getInstance().mcCustomEvent(EventKey.ACCOUNT_LOGIN_FAIL);
                } catch (Exception e) {
                    showFrameLayout();
                    e.printStackTrace();
                }
            }

            @Override
            public void startLoad() {
                showLoad(true);
            }

            @Override
            public void endLoad() {
                disLoad();
            }
        });
    }

    /**
     * Sends the game a payload such as {"username":"u","sid":"s","uid":"…"}; uid comes from
     * McParams, which each caller sets first. The activity finishes whether or not a callback is
     * registered. A JSONException instead keeps the activity open and shows the panel.
     */
    private void showLoginSuccessView(String username, String sid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", username);
            jsonObject.put("sid", sid);
            jsonObject.put("uid", McParams.userUid);
            if (McSdk.getInstance().loginCallback != null) {
                McSdk.getInstance().loginCallback.onLoginSuccess(jsonObject.toString());
                this.finish();
            } else {
                this.finish();
            }
        } catch (JSONException e) {
            showFrameLayout();
            e.printStackTrace();
        }
    }

    /**
     * Results are forwarded to whichever helper has been created. The Facebook helper gets them
     * only while Facebook login is enabled.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mGgHelper != null) {
            mGgHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (mFbHelper != null && McParams.openFacebookLogin) {
            mFbHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds the third-party payload. platform and udid are always present; every other field is
     * added only when non-empty. The facebookID argument is sent as openId, and the Google id path
     * passes the Google user id through it. token becomes token_for_business.
     */
    private String getDataJson(String platform, String idToken, String name, String emailStr, String facebookID, String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("udid", McParams.AndroidId);
            if (!StringUtil.isEmpty(facebookID)) {
                jsonObject.put("openId", facebookID);
            }
            if (!StringUtil.isEmpty(idToken)) {
                jsonObject.put("IdToken", idToken);
            }
            if (!StringUtil.isEmpty(name)) {
                jsonObject.put("nickname", name);
            }
            if (!StringUtil.isEmpty(emailStr)) {
                jsonObject.put("email", emailStr);
            }
            if (!StringUtil.isEmpty(token)) {
                jsonObject.put("token_for_business", token);//facebook登录时，应用内facebookId
            }
            jsonObject.put("platform", platform);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void otherLogin(String platform, String idToken, String name, String emailStr, String facebookID, String token) {
        // The Google token path has a non-empty idToken and goes to silentLoginNew. The Google id
        // path and Facebook leave it empty and use silentLogin.
        String sdkOtherLogin = "sdk.other.silentLogin";
        if (!StringUtil.isEmpty(idToken)) {//是否调用idToken接口
            sdkOtherLogin = "sdk.other.silentLoginNew";
        }
        McSdk.getInstance().mcCustomEvent(EventKey.THIRD_LOGIN_START);
        // McHttpCallback has no startLoad or endLoad, so this request shows no loading indicator.
        McProxy.getInstance().getResult(this, "otherLogin", getDataJson(platform, idToken, name, emailStr, facebookID, token), sdkOtherLogin, new McHttpCallback() {
            public void onSuccess(String response) {
                try {
                    McLogUtil.i("otherLogin", "onSuccess");
                    JSONObject jsonObject = new JSONObject(response);
                    String stateCode = jsonObject.getString("stateCode");
                    String message = jsonObject.getString("message");
                    if (!StringUtil.isEmpty(stateCode) && stateCode.equals(McApi.HttpOk)) {
                        McSdk.getInstance().mcCustomEvent(EventKey.THIRD_LOGIN_SUCCESS);

                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        McSdk.getInstance().mcEventUserLogin(dataObject.optString("login_days"));
                        McParams.userName = dataObject.optString("user_name");
                        McParams.userPwd = dataObject.optString("password");
                        McParams.userUid = dataObject.optString("uid");
                        // optString returns "" for missing keys, and those values are saved to
                        // prefs and SQLite just like real ones.
                        SharePerUtils.saveAccount(McLoginActivity.this, McParams.userName, McParams.userPwd, McParams.userName);
                        mcSqlite.insertData(McParams.userName, McParams.userPwd);
                        // isnew defaults to 0, so a registration event fires only when the server
                        // sends exactly 1.
                        int newUser = dataObject.optInt("isnew", 0);
                        try {
                            String isBindEmailStr = String.valueOf(dataObject.optInt("isBindEmail"));
                            String isBindFbStr = String.valueOf(dataObject.optInt("isBindFb"));
                            String isBindGoogleStr = String.valueOf(dataObject.optInt("isBindGoogle"));
                            McParams.BIND_EMAIL = !StringUtil.isEmpty(isBindEmailStr) && "1".equals(isBindEmailStr);
                            McParams.BIND_FACEBOOK = !StringUtil.isEmpty(isBindFbStr) && "1".equals(isBindFbStr);
                            McParams.BIND_GOOGLE = !StringUtil.isEmpty(isBindGoogleStr) && "1".equals(isBindGoogleStr);

                            // Facebook sets isFacebookLogin, and both Google variants set
                            // isGoogleLogin. These flags are only ever set to true here, never
                            // cleared.
                            if (platform.equals(McParams.PlatformFbLogin)) {
                                McParams.isFacebookLogin = true;
                                if (newUser == 1) {
                                    McSdk.getInstance().mcUserRegister("FaceBook");
                                }
                            }

                            if (platform.equals(McParams.PlatformGoogleLogin) || platform.equals(McParams.PlatformGoogleLoginToken)) {
                                McParams.isGoogleLogin = true;
                                if (newUser == 1) {
                                    McSdk.getInstance().mcUserRegister("Google");
                                }
                            }
                            McSdk.getInstance().mcCustomEvent(EventKey.THIRD_LOGIN_TO_GAME);
                            showLoginSuccessView(dataObject.optString("user_name"), dataObject.optString("sid"));
                        } catch (Exception e) {
                            showFrameLayout();
                            e.printStackTrace();
                        }
                    } else {
                        if (!StringUtil.isEmpty(message)) {
                            showToast(message);
                        } else {
                            showToast(getString(R.string.mc_login_fail));
                        }
                        showFrameLayout();
                    }
                } catch (JSONException e) {
                    showFrameLayout();
                    e.printStackTrace();
                }
            }

            // The failure toast always shows the generic text. errorMsg is only logged, unlike in
            // the guest and account paths.
            public void onFail(String errorMsg) {
                try {
                    McLogUtil.i(TAG, "otherLogin:" + errorMsg);
                    McSdk.getInstance().mcCustomEvent(EventKey.THIRD_LOGIN_FAIL);
                    showToast(getString(R.string.mc_login_fail));
                    showFrameLayout();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills the inputs from the chosen row's name and pwd. The dismiss call also triggers
     * onDismiss, which resets the arrow.
     */
    public void onItemClicked(int position) {
        mSelectWindow.dismiss();
        etEmail.setText(esUserModels.get(position).name);
        etPwd.setText(esUserModels.get(position).pwd);
    }

    public void onDelBtnClicked(int position) {
        //确认后删除该账号
        McComDialog mcComDialog = new McComDialog(this, getResources().getString(R.string.mc_del_account_msg), new McComDialog.OnButtonClickListener() {
            public void onClickConfirm() {
                try {
                    // The inputs are cleared when the deleted account is the one currently shown
                    // in the email field. If getText is null, requireNonNull throws, and the catch
                    // stops the delete.
                    if (!TextUtils.isEmpty(Objects.requireNonNull(etEmail.getText()).toString()) && esUserModels.get(position).name.equals(etEmail.getText().toString())) {
                        etEmail.setText("");
                        etPwd.setText("");
                    }
                    // The row is removed from the database by name first, then from the list at
                    // the same position, then the popup closes. The position is the one captured
                    // when the dialog was built.
                    mcSqlite.delUser(esUserModels.get(position).name);
                    esUserModels.remove(position);
                    mSelectWindow.dismiss();
                    //刷新数据，更新提示
                    selectListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onClickCancel() {
            }
        });

        // Nothing is deleted until onClickConfirm runs. Cancelling leaves the account in place.
        if (!mcComDialog.isShowing()) {
            mcComDialog.show();
        }
    }

    //窗口消失的监听事件
    public void onDismiss() {
        ivOption.setImageDrawable(getResources().getDrawable(R.drawable.ic_down));
    }

    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onGoogleAuthSignIn(String userId, String name, String email) {// google账号登录获取到的信息
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", userId);
            jsonObject.put("DisplayName", name);
            jsonObject.put("Email", email);
            McLogUtil.w(TAG, "signInResult: Success=" + jsonObject);
            McSdk.getInstance().mcCustomEvent(EventKey.GOOGLE_AUTH_SUCCESS);

            // On the id path idToken is empty, so the request goes to silentLogin, and the Google
            // user id travels in the facebookID slot as openId.
            otherLogin(McParams.PlatformGoogleLogin, "", name, email, userId, "");
        } catch (JSONException e) {
            showToast(getString(R.string.mc_login_google_fail));
            showFrameLayout();
            e.printStackTrace();
        }
    }

    @Override
    public void onGoogleAuthSignInToken(String idToken, String name, String email) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("DisplayName", name);
            jsonObject.put("Email", email);
            McLogUtil.w(TAG, "signInResult: Success=" + jsonObject);
            McSdk.getInstance().mcCustomEvent(EventKey.GOOGLE_AUTH_SUCCESS);

            // On the token path idToken is non-empty, so the request goes to silentLoginNew, and
            // no user id is sent.
            otherLogin(McParams.PlatformGoogleLoginToken, idToken, name, email, "", "");
        } catch (JSONException e) {
            showToast(getString(R.string.mc_login_google_fail));
            showFrameLayout();
            e.printStackTrace();
        }
    }

    @Override
    public void onGoogleAuthSignInFailed(int state, String errorMsg) {//谷歌登录失败接口
        try {
            McLogUtil.i(TAG, "onGoogleAuthSignInFailed");
            McSdk.getInstance().mcCustomEvent(EventKey.GOOGLE_AUTH_FAIL);
            // The state number is appended straight after the failure text, with no separator.
            showToast(getResources().getString(R.string.mc_login_google_fail) + state);
            showFrameLayout();
        } catch (Exception e) {
            showFrameLayout();
            e.printStackTrace();
        }
    }

    @Override
    public void onGoogleAuthSignOut(boolean success) {//谷歌登出接口
        // Sign-out is only logged. startGoogleLogin does not wait for this callback; it uses its
        // fixed delay.
        McLogUtil.i(TAG, "onGoogleAuthSignOut");
    }

    @Override
    public void onFacebookSignInFail(int status, String errorMessage) {
        try {
            McLogUtil.i(TAG, "onFbSignInFail:" + status + "_" + errorMessage);
            McSdk.getInstance().mcCustomEvent(EventKey.FACEBOOK_AUTH_FAIL);
            showToast(getResources().getString(R.string.mc_login_facebook_fail) + status);
            showFrameLayout();
        } catch (Exception e) {
            showFrameLayout();
            e.printStackTrace();
        }
    }

    @Override
    public void onFacebookSignInSuccess() {//facebook登录成功
        // Success is only logged here. The login carries on once the profile arrives in
        // onFacebookProfileReceived.
        McLogUtil.i(TAG, "onFacebookSignInSuccess");
    }

    @Override
    public void onFacebookProfileReceived(FacebookUser facebookUser) {
        try {
            //facebook登录成功后，获取到用户的信息
            if (facebookUser != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Id", facebookUser.token_for_business);
                    jsonObject.put("DisplayName", facebookUser.name);
                    jsonObject.put("Email", facebookUser.email);
                    McLogUtil.i(TAG, "signInResult: Success=" + jsonObject);
                    McSdk.getInstance().mcCustomEvent(EventKey.FACEBOOK_AUTH_SUCCESS);

                    // token_for_business is both logged as Id and sent as token_for_business,
                    // while facebookID goes out as openId. The idToken is empty, so the
                    // silentLogin endpoint is used.
                    otherLogin(McParams.PlatformFbLogin, "", facebookUser.name, facebookUser.email, facebookUser.facebookID, facebookUser.token_for_business);
                } catch (JSONException e) {
                    showToast(getString(R.string.mc_login_facebook_fail));
                    showFrameLayout();
                    e.printStackTrace();
                }
            } else {
                // A null profile shows the panel again without a toast.
                showFrameLayout();
            }
        } catch (Exception e) {
            showFrameLayout();
            e.printStackTrace();
        }
    }

    @Override
    public void onFaceBookSignOut() {//facebook登出
        McLogUtil.i(TAG, "onFaceBookSignOut");
    }

}
