/*
 * Inflates dlg_common with the McDialog style, puts the message in tv_content, and wires tv_sure
 * and tv_cancel to the listener. Outside touches do not close it, but the back key still does, and
 * then neither listener method runs.
 */
package com.mc.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.mc.sdk.R;

/**
 * Confirm dialog with a message and two buttons. Either button dismisses the dialog before the
 * listener is told.
 */
public class McComDialog extends Dialog {
    private final String mMessage;
    private final OnButtonClickListener mListener;

    public interface OnButtonClickListener {
        void onClickConfirm();

        void onClickCancel();
    }

    public McComDialog(Context context, String message, OnButtonClickListener listener) {
        super(context, R.style.McDialog);
        this.mMessage = message;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_common);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_content)).setText(mMessage);
        findViewById(R.id.tv_sure).setOnClickListener(view -> {
            // Dismissing first means a listener that opens another dialog or finishes the activity
            // finds this one already gone.
            dismiss();
            if (mListener != null) {
                mListener.onClickConfirm();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(view -> {
            dismiss();
            if (mListener != null) {
                mListener.onClickCancel();
            }
        });
    }
}
