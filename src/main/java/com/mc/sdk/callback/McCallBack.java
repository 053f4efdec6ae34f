/*
 * Receives SDK outcomes: init succeeds or fails, while login and Psy can also be cancelled;
 * results and failures carry strings, exit and logout carry nothing.
 */
package com.mc.sdk.callback;

public interface McCallBack {

    void onInitSuccess();

    void onInitFail(String msg);

    void onLoginSuccess(String result);

    void onLoginFail(String msg);

    void onLoginCancel();

    void onPsySuccess(String result);

    void onPsyFail(String msg);

    void onPsyCancel();

    void onExitGame();

    void onLogOut();
}
