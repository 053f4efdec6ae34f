/*
 * Central table of endpoint constants: full URLs for the main, translation and event hosts, plus
 * dotted service names that each select one operation, such as login, order creation, payment
 * notice or email binding. The host URLs repeat the values returned by ReleaseServer, TranServer
 * and EsEventApi.
 */
package com.mc.sdk.param;

/**
 * Holds only static members, so nothing needs an instance.
 */
public class McApi {
    /**
     * The only non-final field in the class, so any caller can change its value at run time.
     */
    public static String HttpOk = "1";
    //正式域名
    public final static String BASE_URL = "https://api.sdkhost.example";

    //登录接口
    public final static String MC_QK_LOGIN = "sdk.user.quickLoginNew";
    //访客登录接口
    public final static String MC_SUPER_LOGIN = "sdk.user.guestLogin";
    //三方登录接口(google)
    public final static String MC_THIRD_LOGIN = "sdk.other.silentLogin";
    //新三方登录接口(google)
    public final static String MC_THIRD_LOGIN_NEW = "sdk.other.silentLoginNew";
    //换绑登录接口(google)
    public final static String MC_BIND_THIRD = "sdk.other.silentLoginBind";
    //新换绑登录接口(google)
    public final static String MC_BIND_THIRD_NEW = "sdk.other.silentLoginBindNew";
    //聚合游戏接口
    public final static String MC_JH_GAME ="sdk.game.initsdk";

    //进入游戏
    public final static String MC_UPLOAD_GAME = "sdk.game.entergame";

    //服务器补单
    public final static String MC_SUPER_BD = "sdk.pay.notificationSupplement";
    //支付通知
    public final static String MC_PSY_TZ = "sdk.pay.notification";

    //创建订单
    public final static String MC_FOR_ORDER = "sdk.pay.fororder";

    //游戏更新接口
    public final static String MC_UP_GAME = "sdk.info.versionUpdate";

    //绑定邮箱功能
    public final static String MC_EMAIL_BIND = "sdk.user.bindEmail";
    //发送邮箱验证码
    public final static String MC_EMAIL_CODE = "sdk.user.sendEmailCode";
    //邮箱改密码
    public final static String MC_EMAIL_PWD = "sdk.user.updatePwdByEmail";

    //翻译
    public final static String MC_TRANSLATE = "https://wap.sdkhost.example/google/googleTranslate.php";

    /**
     * Same string that EsEventApi.getHost returns.
     */
    public final static String MC_ES_URL = "https://receiver.sdkhost.example";
}
