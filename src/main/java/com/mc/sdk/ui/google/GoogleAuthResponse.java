/*
 * Callback contract for Google sign-in results: success with an account id or a raw ID token,
 * failure with a code, and the sign-out outcome.
 */
package com.mc.sdk.ui.google;

public interface GoogleAuthResponse {
    /**
     * 标准方式登录授权
     */
    void onGoogleAuthSignIn(String openid, String displayName, String email);
    void onGoogleAuthSignInToken(String idToken, String displayName, String email);
    /**
     * 登录授权失败
     */
    void onGoogleAuthSignInFailed(int code, String info);
    /**
     * 登出
     */
    void onGoogleAuthSignOut(boolean state);

}
