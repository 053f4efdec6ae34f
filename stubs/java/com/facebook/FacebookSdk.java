// Stand-in for the Facebook SDK's FacebookSdk: initialisation is accepted and logged; not the vendor's code.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {

    private static boolean sInitialized;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        if (!sInitialized) {
            sInitialized = true;
            Log.d("FacebookSdk", "sdkInitialize: " + context.getPackageName());
        }
    }
}
