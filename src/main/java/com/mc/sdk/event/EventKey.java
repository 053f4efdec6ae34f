package com.mc.sdk.event;

/**
 * Custom event names sent through McSdk.mcCustomEvent, each named for the step where it is logged.
 */
public class EventKey {
    // 激活 (McSdk.mcActive)
    public static final String eventKey1 = "mc_active_start";
    public static final String eventKey2 = "mc_active_success";
    public static final String eventKey3 = "mc_active_fail";

    // 登录 (McSdk.mcLogin, quick and auto login)
    public static final String eventKey4 = "mc_login_start";
    public static final String eventKey5 = "mc_quick_login_start";
    public static final String eventKey6 = "mc_quick_login_success";
    public static final String eventKey7 = "mc_quick_login_fail";
    public static final String eventKey8 = "mc_quick_login_to_game";
    public static final String eventKey9 = "mc_auto_login_start";
    public static final String eventKey10 = "mc_auto_login_success";
    public static final String eventKey11 = "mc_auto_login_fail";
    public static final String eventKey12 = "mc_auto_login_to_game";

    // 登录界面 (McLoginActivity)
    public static final String eventKey13 = "mc_login_ui_show";
    public static final String eventKey14 = "mc_login_ui_close";
    public static final String eventKey15 = "mc_login_ui_forgot_click";
    public static final String eventKey16 = "mc_login_ui_google_click";
    public static final String eventKey17 = "mc_login_ui_facebook_click";
    public static final String eventKey18 = "mc_login_ui_guest_click";
    public static final String eventKey19 = "mc_login_ui_account_click";
    public static final String eventKey20 = "mc_account_login_start";
    public static final String eventKey21 = "mc_account_login_success";
    public static final String eventKey22 = "mc_account_login_fail";
    public static final String eventKey23 = "mc_account_login_to_game";
    public static final String eventKey24 = "mc_guest_login_start";
    public static final String eventKey25 = "mc_guest_login_success";
    public static final String eventKey26 = "mc_guest_login_fail";
    public static final String eventKey27 = "mc_guest_login_to_game";
    public static final String eventKey28 = "mc_google_login_start";
    public static final String eventKey29 = "mc_google_auth_success";
    public static final String eventKey30 = "mc_google_auth_fail";
    public static final String eventKey31 = "mc_third_login_start";
    public static final String eventKey32 = "mc_third_login_success";
    public static final String eventKey33 = "mc_third_login_fail";
    public static final String eventKey34 = "mc_third_login_to_game";
    public static final String eventKey35 = "mc_facebook_login_start";
    public static final String eventKey36 = "mc_facebook_auth_success";
    public static final String eventKey37 = "mc_facebook_auth_fail";

    // 绑定 (McSdk.mcSdkUserBind, McBindActivity)
    public static final String eventKey38 = "mc_bind_open";
    public static final String eventKey39 = "mc_bind_ui_show";
    public static final String eventKey40 = "mc_bind_google_click";
    public static final String eventKey41 = "mc_bind_facebook_click";
    public static final String eventKey42 = "mc_bind_email_click";
    public static final String eventKey43 = "mc_bind_google_auth_start";
    public static final String eventKey44 = "mc_bind_google_auth_success";
    public static final String eventKey45 = "mc_bind_google_auth_fail";
    public static final String eventKey46 = "mc_bind_third_start";
    public static final String eventKey47 = "mc_bind_third_success";
    public static final String eventKey48 = "mc_bind_third_fail";
    public static final String eventKey49 = "mc_bind_facebook_auth_start";
    public static final String eventKey50 = "mc_bind_facebook_auth_success";
    public static final String eventKey51 = "mc_bind_facebook_auth_fail";

    // 邮箱绑定 (McBindEmailActivity)
    public static final String eventKey52 = "mc_bind_email_ui_show";
    public static final String eventKey53 = "mc_bind_email_start";
    public static final String eventKey54 = "mc_bind_email_success";
    public static final String eventKey55 = "mc_bind_email_fail";
    public static final String eventKey56 = "mc_bind_ui_close";
    public static final String eventKey58 = "mc_bind_email_ui_close";
    public static final String eventKey59 = "mc_bind_email_ui_back";

    // 浏览器 (McSdk.mcSdkGoBrowser)
    public static final String eventKey60 = "mc_open_browser";
}
