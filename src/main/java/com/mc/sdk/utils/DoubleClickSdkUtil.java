/*
 * Detects repeated taps by keeping recent call times and checking whether the oldest one falls
 * inside a delay window. The no-argument forms share one static two-slot history, while the array
 * forms use a history the caller owns.
 */
package com.mc.sdk.utils;

import android.os.SystemClock;

public final class DoubleClickSdkUtil {
    private static final long[] TIME_ARRAY = new long[2];

    public static boolean isOnDoubleClick() {
        return isOnDoubleClick(1000);
    }

    public static boolean isOnDoubleClick(int validDelay) {
        // Each call shifts the history left, stores the current uptime and compares the previous
        // call's time. Calls at 5000 ms and 5600 ms with validDelay 1000 give 5000 >= 4600, which
        // returns true.
        System.arraycopy(TIME_ARRAY, 1, TIME_ARRAY, 0, TIME_ARRAY.length - 1);
        TIME_ARRAY[TIME_ARRAY.length - 1] = SystemClock.uptimeMillis();
        return TIME_ARRAY[0] >= (SystemClock.uptimeMillis() - validDelay);
    }

    public static boolean isOnDoubleClickUi(long[] times) {
        return isOnDoubleClick(1000, times);
    }

    /**
     * With an array of n slots, true means the last n calls all fell within validDelay.
     */
    public static boolean isOnDoubleClick(int validDelay, long[] times) {
        System.arraycopy(times, 1, times, 0, times.length - 1);
        times[times.length - 1] = SystemClock.uptimeMillis();
        return times[0] >= (SystemClock.uptimeMillis() - validDelay);
    }
}
