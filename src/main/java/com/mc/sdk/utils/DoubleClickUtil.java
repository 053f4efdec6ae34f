/*
 * Reports whether this call came within a delay of the previous one. It uses a static two-slot
 * history of uptime stamps kept separate from DoubleClickSdkUtil's.
 */
package com.mc.sdk.utils;

import android.os.SystemClock;

public final class DoubleClickUtil {
    private static final long[] TIME_ARRAY = new long[2];

    public static boolean isOnDoubleClick() {
        return isOnDoubleClick(1000);
    }

    public static boolean isOnDoubleClick(int validDelay) {
        System.arraycopy(TIME_ARRAY, 1, TIME_ARRAY, 0, TIME_ARRAY.length - 1);
        TIME_ARRAY[TIME_ARRAY.length - 1] = SystemClock.uptimeMillis();
        return TIME_ARRAY[0] >= (SystemClock.uptimeMillis() - validDelay);
    }
}
