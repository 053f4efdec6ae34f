/*
 * Gives every screen one-line helpers for toasts and the shared McLoading loader, plus a TAG for
 * logging.
 */
package com.mc.sdk.ui.base;

import androidx.appcompat.app.AppCompatActivity;

import com.mc.sdk.ui.load.McLoading;
import com.mc.sdk.utils.ToastUtil;

/**
 * Base of the SDK screens and the game activity. It is an AppCompatActivity, so the http proxies
 * can use it as the LifecycleOwner of their requests.
 */
public class McBaseActivity extends AppCompatActivity {
    /**
     * getClass() returns the runtime subclass, so each screen logs under its own simple name.
     */
    protected final String TAG = getClass().getSimpleName();

    public void showToast(String msg) {
        ToastUtil.toast(this, msg);
    }

    //Load显示，文字为默认的 mc_loading
    public void showLoad(boolean cancelable) {
        McLoading.showLoading(this, "", cancelable);
    }

    //Load销毁
    public void disLoad() {
        McLoading.stopLoading();
    }
}
