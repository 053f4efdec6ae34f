package com.mc.sdk.helper;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.mc.sdk.utils.McLogUtil;

/**
 * Static helpers sharing one ReviewManager across callers for the in-app review flow.
 */
public class ReviewManagerHelper {

    private static final String TAG = "ReviewManagerHelper";

    /**
     * Built from the context passed on the first getInstance call and reused afterwards.
     */
    private static ReviewManager sReviewManager;
    private static long sLastRequestTime;

    /**
     * Get a ReviewManager instance.
     * If the instance has not been created, a new one will be created.
     *
     * @param context required parameter
     * @return a ReviewManager instance
     * @throws GooglePlayServicesNotAvailableException Failed to get Google Play services
     * @throws GooglePlayServicesRepairableException   Failed to get the updated Google Play services
     */
    public static synchronized ReviewManager getInstance(Context context) throws
            GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        if (sReviewManager == null) {
            sReviewManager = ReviewManagerFactory.create(context);
        }
        return sReviewManager;
    }

    /**
     * The API is used to launch the in-app review flow.
     * If the interval between continuous requests is too short, a warning is logged.
     *
     * @param activity   the click event source to launch the in-app review flow
     * @param interval   the interval between continuous requests
     * @param onComplete the completion event of launching the in-app review flow
     * @see Task#addOnCompleteListener(Activity, OnCompleteListener)
     */
    public static void showInAppReview(Activity activity, long interval,
                                       OnCompleteListener<Void> onComplete) {
        long now = System.currentTimeMillis();
        // A too-short interval is only logged. The flow is still requested and the timestamp is
        // reset. The first call starts from 0, so it never warns. With interval 60000, calls 10000
        // ms apart log the warning.
        if (now - sLastRequestTime < interval) {
            McLogUtil.w(TAG, "showInAppReview: Last request was too recent, skipping.");
        }
        sLastRequestTime = now;
        try {
            ReviewManager reviewManager = getInstance(activity);
            // On request failure or a Play services error onComplete gets a failed task.
            reviewManager.requestReviewFlow().addOnCompleteListener((task) -> {
                if (task.isSuccessful()) {
                    reviewManager.launchReviewFlow(activity, task.getResult())
                            .addOnCompleteListener(onComplete);
                } else {
                    McLogUtil.e(TAG, "showInAppReview: Failed to request review flow.\n" + task.getException());
                    onComplete.onComplete(Tasks.forException(task.getException()));
                }
            });
        } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            McLogUtil.e(TAG, "showInAppReview: Google Play services error.\n" + e);
            onComplete.onComplete(Tasks.forException(e));
        }
    }
}
