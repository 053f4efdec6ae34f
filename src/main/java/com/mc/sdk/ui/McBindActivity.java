/*
 * Lets a signed-in user bind their account to Facebook, Google or email, and shows each binding's
 * state. A button click signs the matching helper out, then starts sign-in 500 ms later. The
 * helpers report back through the FacebookResponse and GoogleAuthResponse callbacks, which call
 * startBindThird. That method posts a JSON body built by getDataJson through McProxy. On a success
 * code it sets the static McParams bind flags and sends mHandler messages that redraw the buttons
 * from those flags. Closing the screen reports cancel or success to McSdk's accountCallBack.
 */
package com.mc.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mc.sdk.McSdk;
import com.mc.sdk.R;
import com.mc.sdk.callback.McHttpCallback;
import com.mc.sdk.event.EventKey;
import com.mc.sdk.param.McApi;
import com.mc.sdk.param.McParams;
import com.mc.sdk.ui.base.McBaseActivity;
import com.mc.sdk.ui.facebook.FacebookHelper;
import com.mc.sdk.ui.facebook.FacebookResponse;
import com.mc.sdk.ui.facebook.FacebookUser;
import com.mc.sdk.ui.google.GoogleAuthResponse;
import com.mc.sdk.ui.google.GoogleSignInHelper;
import com.mc.sdk.ui.http.McProxy;
import com.mc.sdk.utils.DoubleClickSdkUtil;
import com.mc.sdk.utils.McAppUtil;
import com.mc.sdk.utils.McLogUtil;
import com.mc.sdk.utils.StringUtil;
import com.mc.sdk.utils.ToastUtil;
import com.mc.sdk.widget.ImageTextButton;

import org.json.JSONException;
import org.json.JSONObject;

public class McBindActivity extends McBaseActivity implements FacebookResponse, GoogleAuthResponse, View.OnClickListener {

    ImageView ivClose;
    ImageView ivBack;
    ImageTextButton itBtnFacebook, itBtnGoogle, itBtnEmail;
    FacebookHelper mFbHelper;
    GoogleSignInHelper mGgHelper;
    ImageView ivService;
    LinearLayout llServiceContent;
    /**
     * Set only after the server confirms a third-party bind in this activity. An email bind is
     * tracked instead through McParams.BIND_EMAIL_SUCCESS. closeActivity reads both.
     */
    private boolean isBindSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bind_user);
        initView();
    }

    private void initView() {
        ivClose = findViewById(R.id.img_close);
        ivBack = findViewById(R.id.img_back);
        ivClose.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        itBtnFacebook = findViewById(R.id.it_facebook_bind);
        itBtnFacebook.setOnClickListener(this);
        // The listener is attached either way, but a GONE button can't be clicked, so Facebook
        // binding is unreachable when openFacebookLogin is false.
        if (McParams.openFacebookLogin) {
            itBtnFacebook.setVisibility(View.VISIBLE);
        } else {
            itBtnFacebook.setVisibility(View.GONE);
        }
        itBtnGoogle = findViewById(R.id.it_google_bind);
        itBtnGoogle.setOnClickListener(this);
        itBtnEmail = findViewById(R.id.it_email_bind);
        itBtnEmail.setOnClickListener(this);
        ivService = findViewById(R.id.iv_service);
        ivService.setOnClickListener(this);
        llServiceContent = findViewById(R.id.ll_service_content);
        McSdk.getInstance().mcCustomEvent(EventKey.BIND_UI_SHOW);
    }

    /**
     * What codes 1, 2 and 3 mean is set by mHandler. Redraws go through the handler, so they run
     * on its looper even when triggered from a network callback.
     */
    public void bindEmailBtnState() {
        mHandler.sendEmptyMessage(3);
    }


    public void bindGoogleBtnState() {
        mHandler.sendEmptyMessage(2);
    }

    public void bindFbBtnState() {
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void onFacebookSignInFail(int status, String errMsg) {
        try {
            McLogUtil.i(TAG, "onFbSignInFail:" + status + "_" + errMsg);
            McSdk.getInstance().mcCustomEvent(EventKey.BIND_FACEBOOK_AUTH_FAIL);
            // The status code is appended to the localized failure text.
            showToast(getResources().getString(R.string.mc_login_facebook_fail) + status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFacebookSignInSuccess() {
        McLogUtil.i(TAG, "onFbSignInSuccess");
    }

    @Override
    public void onFacebookProfileReceived(FacebookUser facebookUser) {
        try {
            McLogUtil.i(TAG, "onFbProfileReceived");
            McSdk.getInstance().mcCustomEvent(EventKey.BIND_FACEBOOK_AUTH_SUCCESS);
            // Facebook sends an empty tokenId, so the bind uses silentLoginBind. facebookID
            // becomes openId, and the business token is sent as token_for_business.
            startBindThird(McParams.PlatformFbLogin, "", facebookUser.name, facebookUser.email, facebookUser.facebookID, facebookUser.token_for_business);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFaceBookSignOut() {
        McLogUtil.i(TAG, "onFBSignOut");
    }

    @Override
    public void onGoogleAuthSignIn(String oId, String name, String email) {
        try {
            McLogUtil.i(TAG, "onGoogleAuthSignIn");
            McSdk.getInstance().mcCustomEvent(EventKey.BIND_GOOGLE_AUTH_SUCCESS);
            // This id-based Google path passes no token, so it also selects silentLoginBind.
            startBindThird(McParams.PlatformGoogleLogin, "", name, email, oId, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGoogleAuthSignInToken(String tokenId, String name, String email) {
        try {
            McLogUtil.i(TAG, "onGoogleAuthSignIn");
            McSdk.getInstance().mcCustomEvent(EventKey.BIND_GOOGLE_AUTH_SUCCESS);
            // This token-based Google path sends the token and no openId, so it selects
            // silentLoginBindNew.
            startBindThird(McParams.PlatformGoogleLoginToken, tokenId, name, email, "", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGoogleAuthSignInFailed(int code, String result) {
        try {
            McLogUtil.i(TAG, "onGoogleAuthSignInFailed:" + code + "_" + result);
            McSdk.getInstance().mcCustomEvent(EventKey.BIND_GOOGLE_AUTH_FAIL);
            ToastUtil.toast(this, getString(R.string.mc_login_google_fail) + ":" + code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGoogleAuthSignOut(boolean isSuccess) {
        McLogUtil.i(TAG, "onGoogleAuthSignOut");
    }


    /**
     * Created during activity construction, so it is bound to the main looper. Each message
     * redraws one button from its static McParams flag.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                itBtnFacebook.setBindStateShow(McParams.BIND_FACEBOOK, "facebook", itBtnFacebook);
            } else if (msg.what == 2) {
                itBtnGoogle.setBindStateShow(McParams.BIND_GOOGLE, "google", itBtnGoogle);
            } else if (msg.what == 3) {
                itBtnEmail.setBindStateShow(McParams.BIND_EMAIL, "email", itBtnEmail);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is offered to both helpers. Facebook's helper gets it only while Facebook
        // login is enabled.
        if (mFbHelper != null && McParams.openFacebookLogin) {
            McLogUtil.i(TAG, "mFbHelper_onActivityResult");
            mFbHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (mGgHelper != null) {
            McLogUtil.i(TAG, "mGgHelper_onActivityResult");
            mGgHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The API method is chosen only by whether tokenId is non-empty: non-empty selects
     * silentLoginBindNew, empty selects silentLoginBind.
     */
    public void startBindThird(final String platform, final String tokenId, final String nickname, final String email, final String openId, String tokenForBusiness) {
        String apiMethod;
        if (!StringUtil.isEmpty(tokenId)) {
            apiMethod = "sdk.other.silentLoginBindNew";
        } else {
            apiMethod = "sdk.other.silentLoginBind";
        }
        McSdk.getInstance().mcCustomEvent(EventKey.BIND_THIRD_START);
        McProxy.getInstance().getResult(this, "BindThird", getDataJson(platform, tokenId, nickname, email, openId, tokenForBusiness), apiMethod, new McHttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject reJson = new JSONObject(result);
                    // getString throws if either key is missing. The JSONException catch below
                    // only logs it, so the user sees no toast.
                    String status = reJson.getString("stateCode");
                    String message = reJson.getString("message");
                    // Only a stateCode equal to McApi.HttpOk counts as a bind. Anything else shows
                    // the server message, or a generic failure text when the message is empty.
                    if (!StringUtil.isEmpty(status) && status.equals(McApi.HttpOk)) {
                        McSdk.getInstance().mcCustomEvent(EventKey.BIND_THIRD_SUCCESS);
                        try {
                            if (platform.equals(McParams.PlatformFbLogin)) {
                                McParams.BIND_FACEBOOK = true;
                                bindFbBtnState();
                            }
                            // Both Google flows set the same BIND_GOOGLE flag.
                            if (platform.equals(McParams.PlatformGoogleLogin) || platform.equals(McParams.PlatformGoogleLoginToken)) {
                                McParams.BIND_GOOGLE = true;
                                bindGoogleBtnState();
                            }
                            // This is set for any successful platform, even one matching neither
                            // branch above.
                            isBindSuccess = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (!StringUtil.isEmpty(message)) {
                            showToast(message);
                        } else {
                            showToast(getString(R.string.mc_bind_fail));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String result) {
                try {
                    McLogUtil.i(TAG, "startBindThird:" + result);
                    McSdk.getInstance().mcCustomEvent(EventKey.BIND_THIRD_FAIL);
                    // The raw failure string from McProxy is shown as is.
                    showToast(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the bind request body. udid, username and platform are always sent, and every other
     * field only when it is non-empty. For example, the Google token path with an empty name gives
     * udid, IdToken, email, username and platform. If building fails, it returns an empty string,
     * and that empty body is still sent.
     */
    private String getDataJson(String platform, String tokenId, String userName, String email, String id, String tokenForBusiness) {
        JSONObject object = new JSONObject();
        try {
            // tokens are left out of the log
            McLogUtil.i(TAG, "getDataJson:" + platform + "_" + userName + "_" + email + "_" + id);
            object.put("udid", McParams.AndroidId);
            if (!StringUtil.isEmpty(id)) {
                object.put("openId", id);
            }
            if (!StringUtil.isEmpty(tokenId)) {
                object.put("IdToken", tokenId);
            }
            if (!StringUtil.isEmpty(userName)) {
                object.put("nickname", userName);
            }
            if (!StringUtil.isEmpty(email)) {
                object.put("email", email);
            }
            if (!StringUtil.isEmpty(tokenForBusiness)) {
                object.put("token_for_business", tokenForBusiness);
            }
            object.put("username", McParams.userName);
            object.put("platform", platform);
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Redrawing on every resume picks up flags changed elsewhere, such as after returning
            // from the email bind screen. The Facebook button is skipped when hidden.
            bindGoogleBtnState();
            if (McParams.openFacebookLogin) {
                bindFbBtnState();
            }
            bindEmailBtnState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Close and back both go through closeActivity, so either one reports to the callback.
        if (viewId == R.id.img_close || viewId == R.id.img_back) {
            closeActivity();
        } else if (viewId == R.id.it_google_bind) {
            googleBind();
        } else if (viewId == R.id.it_facebook_bind) {
            facebookBind();
        } else if (viewId == R.id.it_email_bind) {
            emailBind();
        } else if (viewId == R.id.iv_service) {
            showService();
        }
    }

    /**
     * Reports success if a third-party bind succeeded here or an email bind set
     * BIND_EMAIL_SUCCESS. Both paths log BIND_UI_CLOSE. With no callback registered, the screen just
     * finishes.
     */
    private void closeActivity() {
        try {
            if (McSdk.getInstance().accountCallBack != null) {
                // Without a bind in this visit, closing counts as a cancel.
                if (!isBindSuccess && !McParams.BIND_EMAIL_SUCCESS) {
                    McSdk.getInstance().mcCustomEvent(EventKey.BIND_UI_CLOSE);
                    McSdk.getInstance().accountCallBack.onBindCancel();
                    finish();
                } else {
                    McSdk.getInstance().mcCustomEvent(EventKey.BIND_UI_CLOSE);
                    McSdk.getInstance().accountCallBack.onBindSuccess();
                    finish();
                }
            } else {
                finish();
            }
            // The email flag is cleared on every close, so the next visit starts as not bound by
            // email.
            McParams.BIND_EMAIL_SUCCESS = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each button has its own array for DoubleClickSdkUtil, so a quick tap on one button doesn't
     * block another.
     */
    long[] facebookTime = new long[2];
    long[] googleTime = new long[2];
    long[] emailTime = new long[2];

    private void googleBind() {
        try {
            if (DoubleClickSdkUtil.isOnDoubleClickUi(googleTime)) return;
            McSdk.getInstance().mcCustomEvent(EventKey.BIND_GOOGLE_CLICK);
            if (mGgHelper == null) {
                // Created lazily and reused, with this activity as both the host and the result
                // listener.
                mGgHelper = GoogleSignInHelper.getInstance(this, this);
            }
            // The sign-out comes first, and sign-in is posted 500 ms later on mHandler. A bind
            // therefore always goes through a new sign-in rather than reusing the last one.
            mGgHelper.signOut();
            mHandler.postDelayed(() -> {
                McSdk.getInstance().mcCustomEvent(EventKey.BIND_GOOGLE_AUTH_START);
                mGgHelper.signIn(McBindActivity.this);
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void facebookBind() {
        try {
            if (DoubleClickSdkUtil.isOnDoubleClickUi(facebookTime)) return;
            McSdk.getInstance().mcCustomEvent(EventKey.BIND_FACEBOOK_CLICK);
            if (mFbHelper == null) {
                // McParams.fieldString is handed to the helper as its field list.
                mFbHelper = new FacebookHelper(this, McParams.fieldString, this);
            }
            mFbHelper.performSignOut();
            mHandler.postDelayed(() -> {
                McSdk.getInstance().mcCustomEvent(EventKey.BIND_FACEBOOK_AUTH_START);
                mFbHelper.performSignIn(McBindActivity.this);
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void emailBind() {
        try {
            if (DoubleClickSdkUtil.isOnDoubleClickUi(emailTime)) return;
            McSdk.getInstance().mcCustomEvent(EventKey.BIND_EMAIL_CLICK);
            // No result is awaited here. The email button's state is redrawn from McParams in
            // onResume when the user comes back.
            startActivity(new Intent(this, McBindEmailActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showService() {
        // Toggles the contact panel. Its four icon listeners are set again each time it opens,
        // pointing at the McParams contact targets.
        if (llServiceContent.getVisibility() == View.VISIBLE) {
            llServiceContent.setVisibility(View.GONE);
        } else {
            llServiceContent.setVisibility(View.VISIBLE);
            findViewById(R.id.iv_fb).setOnClickListener(view -> McAppUtil.openSuperBrowser(McBindActivity.this, McParams.FanUrl));
            findViewById(R.id.iv_me).setOnClickListener(view -> McAppUtil.openMessenger(McBindActivity.this, McParams.MessengerUrl));
            findViewById(R.id.iv_q).setOnClickListener(view -> McAppUtil.openSuperBrowser(McBindActivity.this, McParams.WorkUrl));
            findViewById(R.id.iv_email).setOnClickListener(view -> McAppUtil.openMail(McBindActivity.this, McParams.EMAIL));
        }
    }
}
