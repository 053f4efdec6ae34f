// Stand-in for SafeDK's Logger: writes the message to the log (tag SafeDK); not the vendor's code.
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
