// Stand-in for Play in-app review's ReviewInfo: the ticket requestReviewFlow hands to launchReviewFlow;
// not the vendor's code.
package com.google.android.play.core.review;

public final class ReviewInfo {

    final String packageName;

    ReviewInfo(String packageName) {
        this.packageName = packageName;
    }
}
