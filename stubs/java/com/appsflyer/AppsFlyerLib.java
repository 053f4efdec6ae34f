// Stand-in for AppsFlyer's AppsFlyerLib: init and start are accepted, events are written to the log
// (tag AppsFlyerLib) instead of being sent, and the UID is made once and kept in preferences; not the
// vendor's code.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public final class AppsFlyerLib {

    private static final String TAG = "AppsFlyerLib";
    private static final String PREFS = "appsflyer_stand_in";
    private static final String KEY_UID = "uid";
    private static AppsFlyerLib sInstance;

    private String mDevKey;
    private String mCustomerUserId;
    private boolean mDebugLog;

    private AppsFlyerLib() {
    }

    public static synchronized AppsFlyerLib getInstance() {
        if (sInstance == null) {
            sInstance = new AppsFlyerLib();
        }
        return sInstance;
    }

    /**
     * The conversion listener and context are ignored, so no conversion or attribution callback
     * ever runs, where AppsFlyer reports conversion data to that listener after start.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        mDevKey = devKey;
        Log.d(TAG, "init: key " + devKey);
        return this;
    }

    public void setDebugLog(boolean debugLog) {
        mDebugLog = debugLog;
    }

    public void start(Context context) {
        Log.d(TAG, "start: key " + mDevKey + ", uid " + getAppsFlyerUID(context) + ", debug " + mDebugLog);
    }

    public void setCustomerUserId(String userId) {
        mCustomerUserId = userId;
    }

    /**
     * Made on the first call and kept for the installation.
     */
    public synchronized String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uid = prefs.getString(KEY_UID, null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(UUID.randomUUID().getLeastSignificantBits());
            prefs.edit().putString(KEY_UID, uid).apply();
        }
        return uid;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, "logEvent: " + eventName + " " + eventValues + " customerUserId " + mCustomerUserId);
    }
}
