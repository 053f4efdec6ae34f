// Stand-in for the EasyHttp library, written from this project's calls; not its code.
package com.hjq.http.listener;

import okhttp3.Call;

/**
 * Receives a request's outcome on the main thread: onHttpStart, then onHttpSuccess or
 * onHttpFail, then onHttpEnd.
 */
public interface OnHttpListener<T> {

    default void onHttpStart(Call call) {
    }

    void onHttpSuccess(T result);

    void onHttpFail(Exception e);

    default void onHttpEnd(Call call) {
    }
}
