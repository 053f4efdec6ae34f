/*
 * Gates every log call on two global McParams flags, read on each call so toggling either takes
 * effect at once. String.valueOf turns a null message into the text "null" before it reaches Log.
 */
package com.mc.sdk.utils;

import android.util.Log;

import com.mc.sdk.param.McParams;

/**
 * Writes to android.util.Log only while McParams.sdkLogEnable or McParams.allLogEnable is set.
 */
public class McLogUtil {

    private static boolean isEnable() {
        return McParams.sdkLogEnable || McParams.allLogEnable;
    }

    public static void d(String tag, String msg) {
        if (isEnable()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isEnable()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (isEnable()) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (isEnable()) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
