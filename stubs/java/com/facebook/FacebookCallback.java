// Stand-in for the Facebook SDK, written from this project's calls; not its code.
package com.facebook;

/**
 * Outcome of a Facebook request: exactly one of the three methods runs, on the main thread.
 */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
