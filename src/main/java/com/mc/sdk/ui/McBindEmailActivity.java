/*
 * Lets a signed-in user attach an email address to the account in two steps. The resend control
 * asks "sdk.user.sendEmailCode" for a code, and the confirm button sends the email and code to
 * "sdk.user.bindEmail". Both requests go through McLoadProxy with a JSON body from getCodeJson,
 * which takes the device id, user name and uid from McParams. A successful send posts message 0 to
 * mHandler, which starts the countdown. A successful bind stores the email as the saved account,
 * sets McParams.BIND_EMAIL and BIND_EMAIL_SUCCESS to true and closes the screen.
 */
package com.mc.sdk.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mc.sdk.McSdk;
import com.mc.sdk.R;
import com.mc.sdk.callback.McHttpCallbackLoad;
import com.mc.sdk.db.McSqlite;
import com.mc.sdk.event.EventKey;
import com.mc.sdk.param.McApi;
import com.mc.sdk.param.McParams;
import com.mc.sdk.ui.base.McBaseActivity;
import com.mc.sdk.ui.http.McLoadProxy;
import com.mc.sdk.ui.load.McLoading;
import com.mc.sdk.ui.view.ClearEditText;
import com.mc.sdk.ui.view.CountdownView;
import com.mc.sdk.utils.McAppUtil;
import com.mc.sdk.utils.McLogUtil;
import com.mc.sdk.utils.SharePerUtils;
import com.mc.sdk.utils.StringUtil;
import com.mc.sdk.utils.ToastUtil;
import com.mc.sdk.utils.UserCheckUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定邮箱Activity
 */
public class McBindEmailActivity extends McBaseActivity {

    ImageView ivClose;

    ImageView ivBack;

    ClearEditText etEmail;

    ClearEditText etCode;

    private CountdownView tvCode;

    Button btnConfirm;

    /** 底部 客服 容器 */
    LinearLayout llServiceContent;
    /**
     * Local account store; a successful bind inserts the new email paired with the current
     * McParams.userPwd.
     */
    McSqlite mcSqlite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bind_email);
        mcSqlite = new McSqlite(this);
        initView();
        // Reset on every create, so the flag is true only after a bind succeeds during this visit;
        // the bind success callback is the only place here that sets it true.
        McParams.BIND_EMAIL_SUCCESS = false;//默认邮箱绑定为false
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread. Message 0 comes from the send-code success callback, and the countdown start and
     * toast run here on that looper.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://发送邮箱验证码
                    tvCode.start();
                    showToast(getString(R.string.mc_yzm_success));
                    break;
            }
        }
    };

    private void initView() {
        etEmail = findViewById(R.id.et_email);
        etCode = findViewById(R.id.et_code);
        ivClose = findViewById(R.id.img_close);
        // Close and back both finish the screen but report different events, so the two exits can
        // be told apart.
        ivClose.setOnClickListener(view -> {
            McSdk.getInstance().mcCustomEvent(EventKey.BIND_EMAIL_UI_CLOSE);
            finish();
        });
        ivBack = findViewById(R.id.img_back);
        ivBack.setOnClickListener(view -> {
            McSdk.getInstance().mcCustomEvent(EventKey.BIND_EMAIL_UI_BACK);
            finish();
        });
        tvCode = findViewById(R.id.tv_code_resend);
        tvCode.setOnClickListener(view -> doVerifyEmail());
        btnConfirm = findViewById(R.id.btn_confirm_bind);
        btnConfirm.setOnClickListener(view -> doBindEmail());

        llServiceContent = findViewById(R.id.ll_service_content);
        //底部 客服
        findViewById(R.id.iv_service).setOnClickListener(view -> {
            if (llServiceContent.getVisibility() == View.VISIBLE) {
                llServiceContent.setVisibility(View.GONE);
            } else {
                llServiceContent.setVisibility(View.VISIBLE);
                findViewById(R.id.iv_fb).setOnClickListener(view1 -> McAppUtil.openSuperBrowser(McBindEmailActivity.this, McParams.FanUrl));
                findViewById(R.id.iv_me).setOnClickListener(view1 -> McAppUtil.openMessenger(McBindEmailActivity.this, McParams.MessengerUrl));
                findViewById(R.id.iv_q).setOnClickListener(view1 -> McAppUtil.openSuperBrowser(McBindEmailActivity.this, McParams.WorkUrl));
                findViewById(R.id.iv_email).setOnClickListener(view1 -> {
                    McAppUtil.openMail(McBindEmailActivity.this, McParams.EMAIL);
                });
            }
        });
        // Reported once per onCreate, after all listeners are in place.
        McSdk.getInstance().mcCustomEvent(EventKey.BIND_EMAIL_UI_SHOW);
    }

    /**
     * 验证邮箱
     */
    private void doVerifyEmail() {
        // A request is sent only when the field has text and UserCheckUtil.checkEmail accepts it;
        // otherwise nothing happens here.
        if (etEmail.getText() != null) {
            String email = etEmail.getText().toString();
            if (UserCheckUtil.checkEmail(McBindEmailActivity.this, email)) {
                // An empty code makes getCodeJson leave out the "code" key, which is the only
                // difference from the bind request body.
                String json = getCodeJson(email, McParams.userName, "");
                McLoadProxy.getInstance().getResult(McBindEmailActivity.this, "doVerifyEmail", json, "sdk.user.sendEmailCode", new McHttpCallbackLoad() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String stateCode = jsonObject.getString("stateCode");
                            String msg = jsonObject.getString("message");
                            // Success requires stateCode to equal McApi.HttpOk. Otherwise the
                            // server's message is shown, or a fixed failure string when it is
                            // empty. A missing "stateCode" or "message" key throws JSONException,
                            // which is only printed, so no toast appears.
                            if (!StringUtil.isEmpty(stateCode) && stateCode.equals(McApi.HttpOk)) {
                                mHandler.sendEmptyMessage(0);
                                // The deadline is only logged; the countdown length is left to
                                // CountdownView.
                                String deadline = jsonObject.getJSONObject("data").optString("deadline");
                                McLogUtil.i("doVerifyEmail", deadline);
                            } else {
                                if (!StringUtil.isEmpty(msg)) {
                                    ToastUtil.toast(McBindEmailActivity.this, msg);
                                } else {
                                    ToastUtil.toast(McBindEmailActivity.this, StringUtil.getString(McBindEmailActivity.this, R.string.mc_yzm_fail));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        ToastUtil.toast(McBindEmailActivity.this, errorMsg);
                    }

                    @Override
                    public void startLoad() {
                        McLoading.showLoading(McBindEmailActivity.this, getResources().getString(R.string.mc_get_yzm), true);
                    }

                    @Override
                    public void endLoad() {
                        McLoading.stopLoading();
                    }
                });
            }
        }
    }

    private String getCodeJson(String email, String username, String code) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("udid", McParams.AndroidId);
            jsonObject.put("email", email);
            jsonObject.put("type", "bindemail");
            if (!StringUtil.isEmpty(username)) {
                jsonObject.put("username", username);
            }
            if (!StringUtil.isEmpty(code)) {
                jsonObject.put("code", code);
            }
            jsonObject.put("userid", McParams.userUid);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 进行邮箱绑定
     */
    private void doBindEmail() {
        // Both fields must return non-null text before any validation or request.
        if (etEmail.getText() != null && etCode.getText() != null) {
            String email = etEmail.getText().toString();
            String code = etCode.getText().toString();
            if (UserCheckUtil.checkEmailAndCode(McBindEmailActivity.this, email, code)) {
                // The start event fires after local validation passes but before the request, so
                // it counts attempts, including ones that later fail.
                McSdk.getInstance().mcCustomEvent(EventKey.BIND_EMAIL_START);
                String json = getCodeJson(email, McParams.userName, code);
                McLoadProxy.getInstance().getResult(McBindEmailActivity.this, "doBindEmail", json, "sdk.user.bindEmail", new McHttpCallbackLoad() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            McLogUtil.i("doBindEmail", response);
                            JSONObject jsonObject = new JSONObject(response);
                            String stateCode = jsonObject.getString("stateCode");
                            String msg = jsonObject.getString("message");
                            if (!StringUtil.isEmpty(stateCode) && stateCode.equals(McApi.HttpOk)) {
                                ToastUtil.toast(McBindEmailActivity.this, StringUtil.getString(McBindEmailActivity.this, R.string.mc_bind_success));//绑定成功
                                McSdk.getInstance().mcCustomEvent(EventKey.BIND_EMAIL_SUCCESS);
                                // The account keeps its existing password; only the login name
                                // becomes the email.
                                mcSqlite.insertData(email, McParams.userPwd);
                                // The email is passed as both the account name and the last
                                // argument, switching later logins to the email.
                                SharePerUtils.saveAccount(McBindEmailActivity.this, email, McParams.userPwd, email);//登录方式切换成邮箱
                                McParams.BIND_EMAIL = true;
                                McParams.BIND_EMAIL_SUCCESS = true;//添加绑定邮箱成功的标志记录
                                // Finishing here happens only on success; on failure the user
                                // stays on the screen to retry.
                                finish();
                            } else {
                                if (!StringUtil.isEmpty(msg)) {
                                    ToastUtil.toast(McBindEmailActivity.this, msg);
                                } else {
                                    ToastUtil.toast(McBindEmailActivity.this, StringUtil.getString(McBindEmailActivity.this, R.string.mc_bind_fail));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        // Reports the failure event and shows the error text; any exception from
                        // these calls is only printed.
                        try {
                            McLogUtil.i("doBindEmail", errorMsg);
                            McSdk.getInstance().mcCustomEvent(EventKey.BIND_EMAIL_FAIL);
                            ToastUtil.toast(McBindEmailActivity.this, errorMsg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void startLoad() {
                        McLoading.showLoading(McBindEmailActivity.this, getResources().getString(R.string.mc_email_bind), true);
                    }

                    @Override
                    public void endLoad() {
                        McLoading.stopLoading();
                    }
                });
            }
        }
    }

}
