/*
 * Reports only whether a review flow succeeded or failed, with no further detail.
 */
package com.mc.sdk.callback;

public interface McReviewCallback {

    void onSuccess();

    void onFail();

}
