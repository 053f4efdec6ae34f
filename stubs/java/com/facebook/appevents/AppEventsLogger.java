// Stand-in for the Facebook SDK's AppEventsLogger: events are written to the log (tag AppEventsLogger)
// instead of being sent; not the vendor's code.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public final class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    private final String mPackageName;

    private AppEventsLogger(String packageName) {
        mPackageName = packageName;
    }

    /**
     * Only writes the package name to the log, whereas in the Facebook SDK this call also records
     * that the app was activated.
     */
    public static void activateApp(Application application) {
        Log.d(TAG, "activateApp: " + application.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context.getPackageName());
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.d(TAG, mPackageName + " logEvent: " + eventName + describe(parameters));
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Log.d(TAG, mPackageName + " logPurchase: " + purchaseAmount + " " + currency
                + describe(parameters));
    }

    private static String describe(Bundle parameters) {
        StringBuilder text = new StringBuilder();
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                text.append(' ').append(key).append('=').append(parameters.get(key));
            }
        }
        return text.toString();
    }
}
