/*
 * Names the SDK's analytics events as string constants; every value is the constant's name in
 * lower case behind an mc_ prefix, so QUICK_LOGIN_FAIL is "mc_quick_login_fail". As static final
 * strings they are compile-time constants that Java copies into each class that uses them, so a
 * changed value reaches those classes only when they are recompiled. All values differ, so no two
 * steps report under the same name.
 */
package com.mc.sdk.event;

/**
 * Custom event names sent through McSdk.mcCustomEvent, each named for the step where it is logged.
 */
public class EventKey {
    // 激活 (McSdk.mcActive)
    public static final String ACTIVE_START = "mc_active_start";
    /**
     * Requests are logged as triples: a START key, then SUCCESS or FAIL for the outcome.
     */
    public static final String ACTIVE_SUCCESS = "mc_active_success";
    public static final String ACTIVE_FAIL = "mc_active_fail";

    // 登录 (McSdk.mcLogin, quick and auto login)
    public static final String LOGIN_START = "mc_login_start";
    /**
     * LOGIN_START has no outcome keys of its own; the quick and auto login variants each add a
     * TO_GAME key after SUCCESS.
     */
    public static final String QUICK_LOGIN_START = "mc_quick_login_start";
    public static final String QUICK_LOGIN_SUCCESS = "mc_quick_login_success";
    public static final String QUICK_LOGIN_FAIL = "mc_quick_login_fail";
    public static final String QUICK_LOGIN_TO_GAME = "mc_quick_login_to_game";
    public static final String AUTO_LOGIN_START = "mc_auto_login_start";
    public static final String AUTO_LOGIN_SUCCESS = "mc_auto_login_success";
    public static final String AUTO_LOGIN_FAIL = "mc_auto_login_fail";
    public static final String AUTO_LOGIN_TO_GAME = "mc_auto_login_to_game";

    // 登录界面 (McLoginActivity)
    public static final String LOGIN_UI_SHOW = "mc_login_ui_show";
    public static final String LOGIN_UI_CLOSE = "mc_login_ui_close";
    public static final String LOGIN_UI_FORGOT_CLICK = "mc_login_ui_forgot_click";
    public static final String LOGIN_UI_GOOGLE_CLICK = "mc_login_ui_google_click";
    public static final String LOGIN_UI_FACEBOOK_CLICK = "mc_login_ui_facebook_click";
    public static final String LOGIN_UI_GUEST_CLICK = "mc_login_ui_guest_click";
    public static final String LOGIN_UI_ACCOUNT_CLICK = "mc_login_ui_account_click";
    /**
     * Account, guest and third-party login each use the four-key set START, SUCCESS, FAIL,
     * TO_GAME.
     */
    public static final String ACCOUNT_LOGIN_START = "mc_account_login_start";
    public static final String ACCOUNT_LOGIN_SUCCESS = "mc_account_login_success";
    public static final String ACCOUNT_LOGIN_FAIL = "mc_account_login_fail";
    public static final String ACCOUNT_LOGIN_TO_GAME = "mc_account_login_to_game";
    public static final String GUEST_LOGIN_START = "mc_guest_login_start";
    public static final String GUEST_LOGIN_SUCCESS = "mc_guest_login_success";
    public static final String GUEST_LOGIN_FAIL = "mc_guest_login_fail";
    public static final String GUEST_LOGIN_TO_GAME = "mc_guest_login_to_game";
    /**
     * The Google and Facebook keys stop at the AUTH outcome and have no TO_GAME key; the THIRD set
     * between them names no provider in its values.
     */
    public static final String GOOGLE_LOGIN_START = "mc_google_login_start";
    public static final String GOOGLE_AUTH_SUCCESS = "mc_google_auth_success";
    public static final String GOOGLE_AUTH_FAIL = "mc_google_auth_fail";
    public static final String THIRD_LOGIN_START = "mc_third_login_start";
    public static final String THIRD_LOGIN_SUCCESS = "mc_third_login_success";
    public static final String THIRD_LOGIN_FAIL = "mc_third_login_fail";
    public static final String THIRD_LOGIN_TO_GAME = "mc_third_login_to_game";
    public static final String FACEBOOK_LOGIN_START = "mc_facebook_login_start";
    public static final String FACEBOOK_AUTH_SUCCESS = "mc_facebook_auth_success";
    public static final String FACEBOOK_AUTH_FAIL = "mc_facebook_auth_fail";

    // 绑定 (McSdk.mcSdkUserBind, McBindActivity)
    public static final String BIND_OPEN = "mc_bind_open";
    /**
     * BIND_OPEN and BIND_UI_SHOW are separate keys, so opening the bind flow and the screen
     * appearing are counted apart.
     */
    public static final String BIND_UI_SHOW = "mc_bind_ui_show";
    public static final String BIND_GOOGLE_CLICK = "mc_bind_google_click";
    public static final String BIND_FACEBOOK_CLICK = "mc_bind_facebook_click";
    public static final String BIND_EMAIL_CLICK = "mc_bind_email_click";
    /**
     * Bind keys mirror the login ones: a provider AUTH triple each for Google and Facebook, and a
     * THIRD triple without a provider.
     */
    public static final String BIND_GOOGLE_AUTH_START = "mc_bind_google_auth_start";
    public static final String BIND_GOOGLE_AUTH_SUCCESS = "mc_bind_google_auth_success";
    public static final String BIND_GOOGLE_AUTH_FAIL = "mc_bind_google_auth_fail";
    public static final String BIND_THIRD_START = "mc_bind_third_start";
    public static final String BIND_THIRD_SUCCESS = "mc_bind_third_success";
    public static final String BIND_THIRD_FAIL = "mc_bind_third_fail";
    public static final String BIND_FACEBOOK_AUTH_START = "mc_bind_facebook_auth_start";
    public static final String BIND_FACEBOOK_AUTH_SUCCESS = "mc_bind_facebook_auth_success";
    public static final String BIND_FACEBOOK_AUTH_FAIL = "mc_bind_facebook_auth_fail";

    // 邮箱绑定 (McBindEmailActivity)
    public static final String BIND_EMAIL_UI_SHOW = "mc_bind_email_ui_show";
    public static final String BIND_EMAIL_START = "mc_bind_email_start";
    public static final String BIND_EMAIL_SUCCESS = "mc_bind_email_success";
    public static final String BIND_EMAIL_FAIL = "mc_bind_email_fail";
    /**
     * BIND_UI_CLOSE pairs with BIND_UI_SHOW above; the email screen has its own CLOSE and BACK
     * keys.
     */
    public static final String BIND_UI_CLOSE = "mc_bind_ui_close";
    public static final String BIND_EMAIL_UI_CLOSE = "mc_bind_email_ui_close";
    public static final String BIND_EMAIL_UI_BACK = "mc_bind_email_ui_back";

    // 浏览器 (McSdk.mcSdkGoBrowser)
    public static final String OPEN_BROWSER = "mc_open_browser";
}
