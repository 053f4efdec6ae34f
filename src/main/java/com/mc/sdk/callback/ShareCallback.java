/*
 * Reports a share: success, cancel, or an error with a code string.
 */
package com.mc.sdk.callback;

public interface ShareCallback {

    void onShareSuccess();

    void onShareError(String code);

    void onShareCancel();
}
