/*
 * Runs Google sign-in through the AndroidX Credential Manager and reports the outcome to one
 * shared GoogleAuthResponse listener. getInstance stores the listener and returns a lazily created
 * singleton. signIn or signInWithAccount builds a credential request, and the result arrives on a
 * single-thread executor. There handleSignIn sorts the credential type, pulls the account id out
 * of a Google ID token, and posts the listener call to the activity's UI thread. Failures go
 * through handleFailure with a numeric code, and signOut clears Firebase auth and then the stored
 * credential state, reusing the manager that an earlier sign-in created.
 */
package com.mc.sdk.ui.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.util.Base64;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.PasswordCredential;
import androidx.credentials.PublicKeyCredential;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.mc.sdk.param.McParams;
import com.mc.sdk.utils.McLogUtil;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInHelper {

    // 登录请求码-独立
    private static final int RC_SIGN_IN = 100;
    private static final String TAG = "GoogleLoginHelper";

    /**
     * Static, so every caller of getInstance shares one listener; a non-null argument replaces it
     * and nothing clears it, so results go to the most recently registered listener.
     */
    private static GoogleAuthResponse mListener;
    private CredentialManager credentialManager;
    /**
     * One callback thread for every sign-in and sign-out of this singleton.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Starts true; only the cancel listeners of the sign-in and sign-out requests write it,
     * turning it false.
     */
    private boolean oneTapStatus = true;
    public static GoogleSignInHelper instance;

    /**
     * Lazy singleton: the first call creates the instance and later calls return the same one; a
     * null listener keeps the one already stored.
     */
    public static GoogleSignInHelper getInstance(Context context, GoogleAuthResponse listener) {
        if (listener != null) {
            mListener = listener;
        }
        if (instance == null) {
            instance = new GoogleSignInHelper();
        }
        return instance;
    }

    /**
     * 标准登录弹窗方式
     */
    public void signIn(Activity activity) {
        // 未设置授权回调则无法调用登录方法
        if (null == mListener) return;
        // Create the Google Sign In request.
        GetGoogleIdOption googleIdOption = new GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(false) // 如果为 true，谷歌登录弹窗只显示已授权的账号。如果为 false，则显示所有账号，包括未在设备上授权的账号。
                .setServerClientId(McParams.GOOGLE_CLIENT_ID)
                .setAutoSelectEnabled(true)  // 设置为启用自动登录
                .build();

        GetCredentialRequest credentialRequest = new GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build();

        // 创建取消信号(授权取消监听)
        CancellationSignal cancellationSignal = new CancellationSignal();

        // 设置取消监听器
        cancellationSignal.setOnCancelListener(() -> {
            // Runs only if this signal is cancelled; it just flips oneTapStatus and logs, so no
            // listener callback comes from it, while a user closing the picker is reported through
            // onError.
            if(oneTapStatus) {
                oneTapStatus = false;
            }
            McLogUtil.d(TAG, "login cancel");
        });

        // Created once, from the application context, and reused by both sign-ins and signOut.
        if (null == credentialManager) {
            credentialManager = CredentialManager.Companion.create(activity.getApplicationContext());
        }

        // Get credential.
        credentialManager.getCredentialAsync(
                activity, credentialRequest,
                cancellationSignal, executor,
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                    @Override
                    public void onResult(GetCredentialResponse result) {
                        // Runs on the single executor thread, not the UI thread; handleSignIn
                        // moves to the UI thread itself before calling the listener.
                        handleSignIn(activity, result);
                    }
                    @Override
                    public void onError(GetCredentialException e) {
                        // Every GetCredentialException, including the user closing the picker, is
                        // reported as code 200 with the exception's message appended directly to
                        // the fixed text.
                        handleFailure(activity, 200, "Unexpected type of credential" + e.getErrorMessage());
                        e.printStackTrace();
                    }
                }
        );
    }

    /**
     * 授权账号登录方式
     */
    public void signInWithAccount(Activity activity) {
        // Same flow as signIn but with the Sign in with Google button option built from the same
        // client id; there is no early listener check, so with no listener the result is dropped
        // later in handleSignIn or handleFailure.
        GetSignInWithGoogleOption googleIdOption = new GetSignInWithGoogleOption.Builder(McParams.GOOGLE_CLIENT_ID).build();
        GetCredentialRequest credentialRequest = new GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build();
        // 创建取消信号(授权取消监听)
        CancellationSignal cancellationSignal = new CancellationSignal();
        // 设置取消监听器
        cancellationSignal.setOnCancelListener(() -> {
            if(oneTapStatus) {
                oneTapStatus = false;
            }
            McLogUtil.d(TAG, "login cancel");
        });

        // Shares the manager with signIn, so whichever sign-in runs first creates it from the
        // application context.
        if (null == credentialManager) {
            credentialManager = CredentialManager.Companion.create(activity.getApplicationContext());
        }
        credentialManager.getCredentialAsync(
                activity, credentialRequest,
                cancellationSignal, executor,
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                    @Override
                    public void onResult(GetCredentialResponse result) {
                        handleSignIn(activity,result);
                    }
                    @Override
                    public void onError(GetCredentialException e) {
                        // Same code 200 as signIn, so the listener cannot tell the two entry
                        // points apart by error code.
                        handleFailure(activity, 200, "Unexpected type of credential" + e.getErrorMessage());
                        e.printStackTrace();
                    }
                }
        );
    }

    /**
     * 登出
     */
    public void signOut() {
        // Firebase sign-out happens right away and in every case, before and apart from the
        // credential clear below.
        FirebaseAuth.getInstance().signOut();
        ClearCredentialStateRequest request = new ClearCredentialStateRequest();
        // 创建取消信号(授权取消监听)
        CancellationSignal cancellationSignal = new CancellationSignal();
        // 设置取消监听器
        cancellationSignal.setOnCancelListener(() -> {
            if(oneTapStatus) {
                oneTapStatus = false;
            }
            McLogUtil.d(TAG, "signOut cancel");
        });
        // If no sign-in ever ran there is no manager, so no clear request is made and
        // onGoogleAuthSignOut is never called.
        if (null != credentialManager) {
            // Both callbacks run on the executor thread and call the listener directly, not
            // through runOnUiThread, so onGoogleAuthSignOut arrives off the UI thread.
            credentialManager.clearCredentialStateAsync(request, cancellationSignal, executor, new CredentialManagerCallback<Void, ClearCredentialException>() {
                @Override
                public void onResult(Void unused) {
                    // 登出成功
                    McLogUtil.d(TAG, "signOut success");
                    if (null != mListener) {
                        mListener.onGoogleAuthSignOut(true);
                    }
                }
                @Override
                public void onError(ClearCredentialException e) {
                    // 登出失败
                    McLogUtil.d(TAG, "signOut error");
                    if (null != mListener) {
                        mListener.onGoogleAuthSignOut(false);
                    }
                }
            });
        }
    }

    /**
     * Dispatches on the credential's class: only a CustomCredential of the Google ID token type
     * reaches a success callback; passkey, password, other custom and unknown credentials become
     * failures 203, 205, 201 and 202.
     */
    private void handleSignIn(Activity activity, GetCredentialResponse result) {
        if (null == mListener) {
            McLogUtil.d(TAG, "handleSignIn mListener is null");
            return;
        }
        // Handle the successfully returned credential.
        Credential credential = result.getCredential();
        // A passkey response is logged in full and then reported as failure 203.
        if (credential instanceof PublicKeyCredential) {
            String responseJson = ((PublicKeyCredential) credential).getAuthenticationResponseJson();
            McLogUtil.d(TAG, "PublicKeyCredential responseJson: " + responseJson);
            handleFailure(activity, 203, "PublicKeyCredential");
        } else if (credential instanceof PasswordCredential) {
            // Password凭证按登录失败处理
            String username = ((PasswordCredential) credential).getId();
            McLogUtil.d(TAG, "PasswordCredential username: " + username);
            handleFailure(activity, 205, "PasswordCredential");
        } else if (credential instanceof CustomCredential) {
            String tokenType = credential.getType();
            if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(tokenType)) {
                // createFrom rebuilds the Google credential from the custom credential's data
                // bundle; the id and displayName read from it go to the listener later, with id
                // passed in the email slot.
                GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(((CustomCredential) credential).getData());
                String idToken = googleIdTokenCredential.getIdToken();
                String id = googleIdTokenCredential.getId();
                String displayName = googleIdTokenCredential.getDisplayName();
                String openidSub = null;

                // An empty token skips parsing and leaves openidSub null, so the token callback
                // below receives that empty token.
                if (!TextUtils.isEmpty(idToken)) {
                    // idToken构成： header.payload.signature
                    int index = idToken.indexOf(".");
                    if (index != -1) {
                        // 解码第一个 '.' 之后的部分
                        // The payload between the first and the second '.' is decoded as unpadded
                        // URL-safe Base64. A decode error is caught below and leaves openidSub null.
                        int end = idToken.indexOf(".", index + 1);
                        // Example: for a token aaa.bbb.ccc, index is 3, end is 7 and the payload
                        // is bbb; with only one dot, as in aaa.bbb, everything after it is taken.
                        String payloadEncoded = end == -1 ? idToken.substring(index + 1) : idToken.substring(index + 1, end);
                        try {
                            // 使用 URL_SAFE 以处理 Base64 编码
                            byte[] payloadBytes = Base64.decode(payloadEncoded, Base64.URL_SAFE |  Base64.NO_PADDING |  Base64.NO_WRAP);
                            String payload = new String(payloadBytes, StandardCharsets.UTF_8);
                            // A plain substring test that can match sub anywhere in the text; the
                            // getString below still throws JSONException when no sub key exists,
                            // which is caught and leaves openidSub null.
                            if (payload.contains("sub")) {
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(payload);
                                    openidSub = jsonObject.getString("sub");
                                    McLogUtil.d(TAG, "openidSub:" + openidSub);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (IllegalArgumentException e) {
                            // 编码错误
                            e.printStackTrace();
                        }
                    } else {
                        // 处理错误或缺少部分
                        McLogUtil.d(TAG, "Token does not contain a '.' separator");
                    }
                }

                // Copied into an effectively final local so the anonymous Runnable can read it.
                String finalOpenidSub = openidSub;
                // The listener is called on the UI thread, while this method itself runs on the
                // executor thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A non-empty sub goes to onGoogleAuthSignIn; otherwise, including after
                        // any decode or parse failure, the raw ID token goes to
                        // onGoogleAuthSignInToken.
                        if (!TextUtils.isEmpty(finalOpenidSub)) {
                            mListener.onGoogleAuthSignIn(finalOpenidSub, displayName, id);
                        } else {
                            mListener.onGoogleAuthSignInToken(idToken, displayName, id);
                        }
                    }
                });
            } else {
                handleFailure(activity, 201, "CustomCredential sign In failure");
            }
        } else {
            handleFailure(activity, 202, "Credential Unexpected type of credential");
        }
    }

    /**
     * Drops the failure with no log when there is no activity to post to or no listener; otherwise
     * it logs the message and reports it on the UI thread.
     */
    private void handleFailure(Activity activity, int errorCode, String errorMsg) {
        if ((null == activity) || (null == mListener)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                McLogUtil.d(TAG, errorMsg);
                // 授权失败
                mListener.onGoogleAuthSignInFailed(errorCode, errorMsg);
            }
        });
    }

    /**
     * onActivityResult回调，仅记录日志
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
       // Only logs; the Credential Manager flows deliver their results through their own
       // callbacks, not here.
       McLogUtil.e(TAG, "onActivityResult");
    }
}
