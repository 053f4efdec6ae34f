/*
 * Shows dlg_service and maps each icon to an McAppUtil call with an address from McParams; opening
 * a link leaves the dialog open. mActivity is kept apart from the Dialog's own context because the
 * McAppUtil calls take an Activity.
 */
package com.mc.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.mc.sdk.R;
import com.mc.sdk.param.McParams;
import com.mc.sdk.utils.McAppUtil;

/**
 * Customer service dialog: fan page, Messenger, help centre and mail. The listener runs whenever
 * the dialog closes (close button, back key or outside touch).
 */
public class ServicesDialog extends Dialog {
    private final Activity mActivity;
    private final OnCloseListener mListener;

    public interface OnCloseListener {
        void onClose();
    }

    public ServicesDialog(Activity activity, OnCloseListener listener) {
        super(activity, R.style.McDialog);
        this.mActivity = activity;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_service);
        // The listener is set in onCreate, so a dismiss before the first show runs no callback.
        // After that, every way of closing reaches it, including the close icon below.
        setOnDismissListener(dialog -> {
            if (mListener != null) {
                mListener.onClose();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(view -> dismiss());
        findViewById(R.id.iv_fb).setOnClickListener(view -> McAppUtil.openSuperBrowser(mActivity, McParams.FanUrl));
        findViewById(R.id.iv_me).setOnClickListener(view -> McAppUtil.openMessenger(mActivity, McParams.MessengerUrl));
        findViewById(R.id.iv_q).setOnClickListener(view -> McAppUtil.openSuperBrowser(mActivity, McParams.WorkUrl));
        findViewById(R.id.iv_email).setOnClickListener(view -> McAppUtil.openMail(mActivity, McParams.EMAIL));
    }
}
