/*
 * Sends named events to Firebase Analytics through one shared instance. The fire and adCustom
 * helpers each build a FireBaseParams with fixed parameter names and pass it to logEvent, which
 * unwraps the Bundle and logs it with the application context. Every method catches and prints its
 * own exceptions, so reporting failures never reach the caller.
 */
package com.mc.sdk.event;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mc.sdk.app.McApplication;
import com.mc.sdk.utils.McAppUtil;
import com.mc.sdk.utils.McLogUtil;

public class FireBaseReport {

    /**
     * Runtime class name, used as the log tag.
     */
    private final String logTag = getClass().getName();

    private static FireBaseReport sInstance;

    private FireBaseReport() {
    }

    public static FireBaseReport getInstance() {
        if (sInstance == null) {
            sInstance = new FireBaseReport();
        }
        return sInstance;
    }

    public void fireReg(String key, String method) {
        try {
            FireBaseParams params = new FireBaseParams.Builder()
                    .param1(FirebaseAnalytics.Param.METHOD, method)
                    .build();
            //注册事件
            getInstance().logEvent(key, params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fireLogin(String key, String content) {
        try {
            FireBaseParams params = new FireBaseParams.Builder()
                    .param1(FirebaseAnalytics.Param.START_DATE, McAppUtil.getTrueTimeNow())
                    .param2("content", content)
                    .build();
            //登录事件
            getInstance().logEvent(key, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fireCustom(String key, String content) {
        try {
            FireBaseParams params = new FireBaseParams.Builder()
                    .param1("eventParam1", content)
                    .build();
            //自定义事件
            getInstance().logEvent(key, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void adCustom(String key, int errorCode) {
        try {
            // The int code is sent as text, e.g. 3 becomes "3".
            FireBaseParams params = new FireBaseParams.Builder()
                    .param1("errorCode", String.valueOf(errorCode))
                    .build();
            //广告事件
            getInstance().logEvent(key, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 具体上报事件实现
     *
     * @param key        type
     * @param fireParams param
     */
    public void logEvent(String key, FireBaseParams fireParams) {
        try {
            McLogUtil.d(logTag, "logEvent1:" + key);
            // A null FireBaseParams logs the event with no parameters, the same as the
            // one-argument overload.
            Bundle params = fireParams == null ? null : fireParams.getBundleParams();
            // Needs McApplication's context to be set, which happens in the application's
            // onCreate.
            FirebaseAnalytics.getInstance(McApplication.getContext()).logEvent(key, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 具体上报事件实现
     *
     * @param key type
     */
    public void logEvent(String key) {
        try {
            McLogUtil.d(logTag, "logEvent2:" + key);
            FirebaseAnalytics.getInstance(McApplication.getContext()).logEvent(key, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
