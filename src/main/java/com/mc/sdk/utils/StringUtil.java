/*
 * Null-tolerant string checks, plus a resource lookup that returns an empty string for a null
 * context instead of throwing.
 */
package com.mc.sdk.utils;

import android.content.Context;

public class StringUtil {

    /**
     * Null and "" are empty; whitespace is not.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True only when every argument is non-empty; no arguments gives false.
     */
    public static boolean isAllNotEmpty(String... strings) {
        // Both isAllNotEmpty() and a null array give false, and one empty argument among many,
        // e.g. ("a", ""), also gives false.
        if (strings == null || strings.length == 0) {
            return false;
        }
        for (String str : strings) {
            if (isEmpty(str)) {
                return false;
            }
        }
        return true;
    }

    public static String getString(Context context, int resId) {
        if (context == null) {
            return "";
        }
        return context.getResources().getString(resId);
    }
}
