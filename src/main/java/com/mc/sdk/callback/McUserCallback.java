/*
 * Reports the end of an account bind: bound or cancelled, without data.
 */
package com.mc.sdk.callback;

public interface McUserCallback {

    void onBindSuccess();

    void onBindCancel();
}
