/*
 * Process-wide state shared through public static fields with no synchronization: device info,
 * login and bind flags, role and server details, config keys, support links and feature switches.
 * McStringData.initMcSdkData fills several fields from app resources at startup. The rest keep
 * their initializers until other code assigns them.
 */
package com.mc.sdk.param;

public class McParams {
    public static boolean isCanRequestAds = true;

    public static String bundleId;
    public static String PsyType = "google"; //谷歌
    public static String PsyChannel = "23";
    public static String payLevel = "";
    public static String userName;
    public static String userPwd;
    public static String userUid;
    public static boolean changeUser; //是否换帐号

    public static String GaId;

    public static String AndroidId; //设备id
    public static String osVersion; //安卓版本
    public static String manufacturer; //厂商
    public static String PlatformFbLogin = "3";  // fb 登录类型
    public static String PlatformGoogleLogin = "6";// google 登录类型
    /**
     * Holds the same code as PlatformGoogleLogin.
     */
    public static String PlatformGoogleLoginToken = "6";// google 令牌登陆类型
    /**
     * Stays "en" until some other code assigns it; initMcSdkData reads it but never sets it.
     */
    public static String phoneLanguage = "en";

    /**
     * initMcSdkData sets httpLogEnable, sdkLogEnable and enableShowMediationDebugger from bool
     * resources; allLogEnable is not set there and stays false.
     */
    public static boolean httpLogEnable;
    public static boolean sdkLogEnable;
    public static boolean allLogEnable;
    public static boolean enableShowMediationDebugger;
    /**
     * These four keys stay null until initMcSdkData reads them from string resources; afId is not
     * set there.
     */
    public static String SDK_APP_ID;
    public static String APPLOVIN_KEY;
    public static String GOOGLE_CLIENT_ID;
    public static String APPS_FLYER_KEY;
    public static String afId;
    public static long vCode; //游戏内部版本号
    public static boolean UpdateNow;// 是否点击了立即更新

    public static String EMAIL = "support@mail.example"; // 官方邮箱
    public static String MessengerUrl = "https://m.me/examplepage"; // Messenger
    public static String WorkUrl = "https://www.sdkhost.example/service.html?platform=and"; // 客服中心
    public static String FanUrl = "https://www.facebook.com/examplepage";//FAN社群地址

    /**
     * Role and server fields start as empty strings rather than null, so they can be read without
     * a null check before any assignment.
     */
    public static String serverId = ""; // 服务器id
    public static String serverName = ""; // 服务器名
    public static String roleId = ""; // 角色id
    public static String roleName = ""; // 角色名
    public static String roleLevel = ""; // 角色等级
    public static String PlaySession = "";
    public static boolean isFacebookLogin; // fb是否登录
    public static boolean isGoogleLogin; // google是否登录
    public static boolean isCheckGoogleOrder = true;

    // 绑定信息
    public static boolean BIND_FACEBOOK;
    public static boolean BIND_GOOGLE;
    public static boolean BIND_EMAIL; // 是否绑定邮箱
    public static boolean BIND_EMAIL_SUCCESS; // 是否绑定邮箱成功

    /**
     * Null until initMcSdkData loads it from the string resource named for the reward unit.
     */
    public static String sdkRewardUnitId;

    // 是否开启fb登录
    public static boolean openFacebookLogin = true;

    public static boolean enableHeartReport = true;

    public static String fieldString = "id,name,email,token_for_business";
}
