/*
 * Result of an HTTP request: the response text, or a failure message.
 */
package com.mc.sdk.callback;

public interface McHttpCallback {

    void onSuccess(String result);

    void onFail(String failMsg);
}
