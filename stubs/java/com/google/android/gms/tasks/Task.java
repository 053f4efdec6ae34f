// Stand-in for Play services' Task: a finished result or failure whose listeners run on the main thread;
// not the vendor's code.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Made by Tasks.forResult or Tasks.forException.
 */
public final class Task<TResult> {

    private final TResult mResult;
    private final Exception mException;

    Task(TResult result, Exception exception) {
        mResult = result;
        mException = exception;
    }

    public boolean isSuccessful() {
        return mException == null;
    }

    /**
     * Throws for a failed task, wrapping its exception.
     */
    public TResult getResult() {
        if (mException != null) {
            // Play services throws RuntimeExecutionException for a failed task; this stub throws
            // IllegalStateException instead.
            throw new IllegalStateException("The task failed", mException);
        }
        return mResult;
    }

    public Exception getException() {
        return mException;
    }

    /**
     * The listener runs on the main thread, after the current message, as the real task answers later.
     */
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
