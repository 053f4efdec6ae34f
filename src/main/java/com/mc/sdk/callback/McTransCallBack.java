/*
 * Reports a trans result: success with a string, or failure with nothing.
 */
package com.mc.sdk.callback;

public interface McTransCallBack {

    void onTransSuccess(String result);

    void onTransFail();
}
