package com.mc.sdk.ui.facebook;

/**
 * Callbacks from FacebookHelper; each one runs on the main thread.
 */
public interface FacebookResponse {
    /**
     * 登录失败或取消，status 为 FacebookHelper 的错误码
     */
    void onFacebookSignInFail(int status, String errorMessage);
    /**
     * 登录成功，随后会收到用户信息
     */
    void onFacebookSignInSuccess();
    /**
     * 获取到用户信息
     */
    void onFacebookProfileReceived(FacebookUser facebookUser);
    /**
     * 登出
     */
    void onFaceBookSignOut();
}
