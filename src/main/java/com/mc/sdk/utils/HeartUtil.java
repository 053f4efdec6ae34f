/*
 * Runs a repeating heartbeat that calls McHeartProxy with the last activity given to startHeart.
 * startHeart schedules the first beat after one second, and each beat reschedules itself 30
 * seconds later. stopHeart cancels the pending beat. The stopHeart flag stops a second start from
 * scheduling a duplicate loop.
 */
package com.mc.sdk.utils;

import android.app.Activity;
import android.os.Handler;

import com.mc.sdk.ui.http.McHeartProxy;

public class HeartUtil {
    /**
     * Bound to the looper of the thread that first loads this class, which is where the beats run.
     */
    static final Handler HANDLER = new Handler();
    static boolean stopHeart = true;
    private static Activity mActivity;

    private static final Runnable RUNNABLE = new Runnable() {
        @Override
        public void run() {
            // Rescheduling before sending keeps a steady cadence: a start at t=0 gives beats at 1
            // s, 31 s, 61 s and so on.
            HANDLER.postDelayed(RUNNABLE, 30000);
            doConnect(true);
        }
    };

    public static void startHeart(Activity activity) {
        mActivity = activity;
        // A call while the loop already runs only swaps the activity used by later beats.
        if (stopHeart) {
            stopHeart = false;
            HANDLER.postDelayed(RUNNABLE, 1000);
            McLogUtil.e("zxy","startHeart");
        }
    }

    public static void stopHeart() {
        stopHeart = true;
        HANDLER.removeCallbacks(RUNNABLE);
        McLogUtil.e("zxy","stopHeart");
        doConnect(false);
    }

    private static void doConnect(boolean hasHeart) {
        if (hasHeart) {
            try {
                McHeartProxy.getInstance().getResult(mActivity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
