/*
 * Static helpers that send registration, login-day, purchase and custom events to Facebook App
 * Events. Each call builds a fresh logger from McApplication.getContext(), so the application must
 * have been created first.
 */
package com.mc.sdk.event;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.mc.sdk.app.McApplication;

import java.math.BigDecimal;
import java.util.Currency;

/***
 * FB事件
 */
public class FacebookEvent {


    /**
     * 注册
     */
    public static void mcRegistration(String registerType) {
        AppEventsLogger logger = AppEventsLogger.newLogger(McApplication.getContext());
        Bundle params = new Bundle();
        params.putString("fb_registration_method", registerType);
        logger.logEvent("fb_mobile_complete_registration", params);
    }


    /**
     * 统计登陆天数
     */
    public static void playerLoginDays(String name) {
        // Uses the given name itself as the event name, with no parameters.
        AppEventsLogger.newLogger(McApplication.getContext()).logEvent(name);
    }

    /**
     * 玩家其它登录天数
     */
    public static void otherPlayerLoginDays(String num) {
        AppEventsLogger logger = AppEventsLogger.newLogger(McApplication.getContext());
        Bundle params = new Bundle();
        params.putString("LoginDays", num);
        logger.logEvent("other_Days_login", params);
    }

    /**
     * 充值
     */
    public static void superPurchase(BigDecimal amount, Currency currency) {
        AppEventsLogger logger = AppEventsLogger.newLogger(McApplication.getContext());
        Bundle params = new Bundle();
        params.putString("fb_currency", currency.getCurrencyCode());
        // Besides the amount and currency passed to logPurchase, the bundle repeats the currency
        // code and the amount's text, e.g. 4.99 in USD gives fb_currency USD and fb_content 4.99.
        params.putString("fb_content", String.valueOf(amount));
        logger.logPurchase(amount, currency, params);

    }

    /**
     * 定制事件
     */
    public static void customSuperEvent(String eventName, String eventExtension) {
        AppEventsLogger logger = AppEventsLogger.newLogger(McApplication.getContext());
        Bundle params = new Bundle();
        params.putString("fb_content", eventExtension);
        logger.logEvent(eventName, params);
    }
}
