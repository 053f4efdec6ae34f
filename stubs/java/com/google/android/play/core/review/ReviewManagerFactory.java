// Stand-in for Play in-app review's ReviewManagerFactory: a review manager whose flows complete at
// once with success (no review screen is shown); not the vendor's code.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ReviewManagerFactory {

    private static final String TAG = "ReviewManager";

    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        String packageName = context.getPackageName();
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                // Always succeeds with no Play Store request, where the real call can fail.
                return Tasks.forResult(new ReviewInfo(packageName));
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                if (reviewInfo == null) {
                    return Tasks.forException(new IllegalArgumentException("No ReviewInfo from requestReviewFlow"));
                }
                Log.d(TAG, "launchReviewFlow: review flow done for " + reviewInfo.packageName);
                return Tasks.forResult(null);
            }
        };
    }
}
