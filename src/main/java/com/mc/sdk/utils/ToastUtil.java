/*
 * Shows short toasts from any thread by always running Toast.makeText on the main looper.
 */
package com.mc.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {
    /**
     * Shows a short toast. Callable from any thread: off the main thread it is posted to the main
     * looper. A null context or an empty message shows nothing.
     */
    public static void toast(final Context context, final String msg) {
        if (context == null || StringUtil.isEmpty(msg)) {
            return;
        }
        // A worker thread usually has no looper, so myLooper returns null there and the post
        // branch runs on the main thread instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
        }
    }
}
