// Stand-in for Firebase Analytics: each event is written to the log (tag FirebaseAnalytics) instead of
// being sent; not the vendor's code.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics sInstance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public void logEvent(String name, Bundle params) {
        // No check of the name, unlike Firebase, which drops events with names that are too long
        // or reserved.
        StringBuilder text = new StringBuilder(name);
        if (params != null) {
            for (String key : params.keySet()) {
                text.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        Log.d(TAG, "logEvent: " + text);
    }

    public static final class Param {
        public static final String METHOD = "method";
        public static final String START_DATE = "start_date";

        private Param() {
        }
    }
}
