/*
 * Resets a forgotten password for an account identified by email. The resend control asks
 * "sdk.user.sendEmailCode" for a code and keeps the "user_name" from the reply in userName. Submit
 * then sends the email, code, new password and that name to "sdk.user.updatePwdByEmail". If no
 * code was requested in this visit, userName is still "" and getCodeJson uses the email as the
 * username. On success the email and new password are saved locally and the login screen replaces
 * this one; closing also goes back to login.
 */
package com.mc.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mc.sdk.R;
import com.mc.sdk.callback.McHttpCallbackLoad;
import com.mc.sdk.db.McSqlite;
import com.mc.sdk.param.McApi;
import com.mc.sdk.param.McParams;
import com.mc.sdk.ui.base.McBaseActivity;
import com.mc.sdk.ui.http.McLoadProxy;
import com.mc.sdk.ui.view.ClearEditText;
import com.mc.sdk.ui.view.CountdownView;
import com.mc.sdk.ui.view.PasswordEditText;
import com.mc.sdk.utils.MD5;
import com.mc.sdk.utils.McLogUtil;
import com.mc.sdk.utils.SharePerUtils;
import com.mc.sdk.utils.StringUtil;
import com.mc.sdk.utils.UserCheckUtil;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class McFindActivity extends McBaseActivity implements View.OnClickListener {

    private ClearEditText etEmail;

    private PasswordEditText etPwd;

    private ClearEditText etCode;

    private CountdownView tvCode;
    /**
     * Filled only by a successful send-code reply; read by doSetPwd.
     */
    private String userName = "";
    McSqlite mcSqlite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_pwd);
        mcSqlite = new McSqlite(this);
        initView();
    }

    public void initView() {
        // Closing opens the login screen instead of just finishing, so the user returns to login
        // rather than to whatever lay behind.
        findViewById(R.id.iv_close).setOnClickListener(view -> startLoginUi());
        findViewById(R.id.tv_submit).setOnClickListener(this);
        etEmail = findViewById(R.id.et_email);
        etPwd = findViewById(R.id.et_password);
        etCode = findViewById(R.id.et_code);
        tvCode = findViewById(R.id.tv_code_resend);
        tvCode.setOnClickListener(this);
    }


    /**
     * One listener serves submit and resend, routed by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {
            doSetPwd();
        } else if (id == R.id.tv_code_resend) {
            doVerifyEmail();
        }
    }


    /**
     * 验证邮箱
     */
    private void doVerifyEmail() {
        // Unlike the other handlers, a null text here throws NullPointerException rather than
        // skipping the request.
        String email = Objects.requireNonNull(etEmail.getText()).toString();
        if (UserCheckUtil.checkEmail(McFindActivity.this, email)) {
            // All other arguments are empty, so the body has type "resetpass", username equal to
            // the email, and no code or password keys.
            String json = getCodeJson(email, "", "", "");
            McLoadProxy.getInstance().getResult(this, "doVerifyEmail", json, "sdk.user.sendEmailCode", new McHttpCallbackLoad() {
                @Override
                public void onSuccess(String response) {
                    try {
                        McLogUtil.i(TAG, "doVerifyEmail:" + response);
                        JSONObject jsonObject = new JSONObject(response);
                        String stateCode = jsonObject.getString("stateCode");
                        String msg = jsonObject.getString("message");
                        if (!StringUtil.isEmpty(stateCode) && stateCode.equals(McApi.HttpOk)) {
                            tvCode.start();
                            showToast(getString(R.string.mc_yzm_success));
                            // optString gives "" when the key is absent, which leaves getCodeJson
                            // falling back to the email. A missing "data" object throws
                            // JSONException after the countdown has already started.
                            userName = jsonObject.getJSONObject("data").optString("user_name");
                            String deadline = jsonObject.getJSONObject("data").optString("deadline");
                            McLogUtil.i(TAG, "doVerifyEmail:" + deadline);

                        } else {
                            if (!StringUtil.isEmpty(msg)) {
                                showToast(msg);
                            } else {
                                showToast(getString(R.string.mc_yzm_fail));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(String errorMsg) {
                    McLogUtil.i(TAG, "doVerifyEmail_onFail:" + errorMsg);
                    showToast(errorMsg);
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
    }

    private String getCodeJson(String email, String username, String code, String password) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("udid", McParams.AndroidId);
            jsonObject.put("email", email);
            jsonObject.put("type", "resetpass");
            if (!StringUtil.isEmpty(username)) {
                jsonObject.put("username", username);
            } else {
                jsonObject.put("username", email);
            }
            if (!StringUtil.isEmpty(code)) {
                jsonObject.put("code", code);
                jsonObject.put("passwd", MD5.getMD5String(password));
                jsonObject.put("passwdMW", password);
            }
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 进行设置密码
     */
    private void doSetPwd() {
        // All three fields must return non-null text, and UserCheckUtil.checkEmailCode must accept
        // them, before anything is sent.
        if (etEmail.getText() != null && etCode.getText() != null && etPwd.getText() != null) {
            String email = etEmail.getText().toString();
            String code = etCode.getText().toString();
            String pwd = etPwd.getText().toString();
            if (UserCheckUtil.checkEmailCode(McFindActivity.this, email, code, pwd)) {
                String json = getCodeJson(email, userName, code, pwd);
                McLoadProxy.getInstance().getResult(this, "doSetPwd", json, "sdk.user.updatePwdByEmail", new McHttpCallbackLoad() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            McLogUtil.i(TAG, "doSetPwd:" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            String stateCode = jsonObject.getString("stateCode");
                            String msg = jsonObject.getString("message");
                            // On success the new password is saved as the remembered account and
                            // stored in McSqlite before leaving for login.
                            if (!StringUtil.isEmpty(stateCode) && stateCode.equals(McApi.HttpOk)) {
                                showToast(getString(R.string.mc_reset_pwd_suc));
                                SharePerUtils.saveAccount(McFindActivity.this, email, pwd, email);
                                mcSqlite.insertData(email, pwd);
                                startLoginUi();
                            } else {
                                // Server message first, then a fixed failure string, so the user
                                // always sees some reason.
                                if (!StringUtil.isEmpty(msg)) {
                                    showToast(msg);
                                } else {
                                    showToast(getString(R.string.mc_reset_pwd_fail));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        McLogUtil.i(TAG, "doVerifyEmail:" + errorMsg);
                        showToast(errorMsg);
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
        }
    }

    /**
     * Starts McLoginActivity and finishes this one, so back from login does not return to the
     * reset form.
     */
    private void startLoginUi() {
        Intent intent = new Intent(McFindActivity.this, McLoginActivity.class);
        startActivity(intent);
        finish();
    }

}
