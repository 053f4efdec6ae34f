/*
 * Inflates dlg_up with the McDialog style and blocks both the back key and outside touches, so
 * tv_update is its only control.
 */
package com.mc.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.mc.sdk.R;

/**
 * Update dialog. The game may not continue on the old version, so it cannot be cancelled and stays
 * open after its button ran the listener.
 */
public class McUpDialog extends Dialog {
    private final OnUpdateListener mListener;

    public interface OnUpdateListener {
        void onUpdate();
    }

    public McUpDialog(Context context, OnUpdateListener listener) {
        super(context, R.style.McDialog);
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_up);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Each tap runs onUpdate again; nothing limits repeated taps.
        findViewById(R.id.tv_update).setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onUpdate();
            }
        });
    }
}
