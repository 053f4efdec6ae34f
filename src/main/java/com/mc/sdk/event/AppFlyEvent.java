/*
 * Wraps the AppsFlyer SDK behind one shared instance: initAppFly stores the context, registers a
 * listener that only logs attribution results and starts the SDK, after which the event methods
 * build a parameter map and route it through eventTrack. eventTrack reuses the context saved by
 * initAppFly, so that call must come first; McApplication makes it in onCreate. Every sender
 * catches and prints its own exceptions, so a failed report never reaches the caller.
 */
package com.mc.sdk.event;

import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.mc.sdk.param.McParams;
import com.mc.sdk.utils.McLogUtil;
import com.mc.sdk.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * afsdk
 *
 */
public class AppFlyEvent {

    private static AppFlyEvent instance;

    private AppFlyEvent() {
    }

    /**
     * Creates the single instance on the first call and returns that same object afterwards.
     */
    public static AppFlyEvent getInstance() {
        if (instance == null) {
            instance = new AppFlyEvent();
        }
        return instance;
    }

    private final String LOG_TAG = "AppFlyEvent";
    /**
     * Set by initAppFly and read by every eventTrack call; null until then.
     */
    Context context;


    /**
     * 初始化afsdk
     */
    public void initAppFly(Context context, String appsFlyerKey) {
        McLogUtil.d(LOG_TAG, "initSdk");
        this.context = context;

        // The listener only logs each key and value of the attribution data, or the error text;
        // nothing is stored or passed on.
        AppsFlyerConversionListener conversionDataListener =
                new AppsFlyerConversionListener() {
                    @Override
                    public void onConversionDataSuccess(Map<String, Object> conversionData) {
                        for (String attrName : conversionData.keySet()) {
                            McLogUtil.d(LOG_TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
                        }
                    }

                    @Override
                    public void onConversionDataFail(String errorMessage) {
                        McLogUtil.d(LOG_TAG, "error getting conversion data: " + errorMessage);
                    }

                    @Override
                    public void onAppOpenAttribution(Map<String, String> conversionData) {
                        for (String attrName : conversionData.keySet()) {
                            McLogUtil.d(LOG_TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
                        }
                    }

                    @Override
                    public void onAttributionFailure(String errorMessage) {
                        McLogUtil.d(LOG_TAG, "error onAttributionFailure : " + errorMessage);
                    }
                };
        // init registers the key and listener, debug logging is switched off, and start runs last
        // so that tracking begins only after the SDK is configured.
        AppsFlyerLib.getInstance().init(appsFlyerKey, conversionDataListener, context);
        AppsFlyerLib.getInstance().setDebugLog(false); //debug模式
        AppsFlyerLib.getInstance().start(context);
    }

    /**
     * 传递用户账号
     *
     * @param userId 用户账号 ID
     */
    public void setUserId(String userId) {
        AppsFlyerLib.getInstance().setCustomerUserId(userId);
    }

    /**
     * @param context 上下文
     * @return afid
     */
    public String getFlyerId(Context context) {
        // The id is cached in McParams.afId; when the cache is empty it is fetched from the SDK,
        // and if that result is also empty the method returns an empty string instead.
        if (StringUtil.isEmpty(McParams.afId)) {
            McParams.afId = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
            if (StringUtil.isEmpty(McParams.afId)) {
                return "";
            }
        }
        return McParams.afId;
    }

    public void successTutorialSuperPost() {
        try {
            Map<String, Object> eventValue = new HashMap<>();
            eventTrack("af_tutorial_completion", eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void registerSuperPost(String userName, String userId, String mode) {
        try {
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("userName", userName);
            eventValue.put("userId", userId);
            eventValue.put("mode", mode);
            eventTrack("af_complete_registration", eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void keepSuperPost(String eventName, String num) {
        try {
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("loginDays", num);
            eventTrack(eventName, eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same amount goes in as both price and revenue, and all values are sent as strings.
     */
    public void czSuperPost(String amount, String orderNumber, String currency) {
        try {
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("af_price", amount);//商品的实际支付价格
            eventValue.put("af_revenue", amount);//收入金额
            eventValue.put("af_currency", currency);//货币类型
            eventValue.put("af_order_id", orderNumber);//订单ID
            eventTrack("af_purchase", eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void customSuperEvent(String event) {
        try {
            Map<String, Object> eventValue = new HashMap<>();
            eventTrack(event, eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void adEvent(String event, int errorCode) {
        try {
            Map<String, Object> eventValue = new HashMap<>();
            // errorCode is put in as an Integer, unlike the other events, whose values are
            // strings.
            eventValue.put("errorCode", errorCode);
            eventTrack(event, eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shared sink for all events; it uses the stored context, so a call before initAppFly passes a
     * null context to logEvent.
     */
    private void eventTrack(String event, Map<String, Object> eventValue) {
        try {
            AppsFlyerLib.getInstance().logEvent(context, event, eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
