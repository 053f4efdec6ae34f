/*
 * Shows one app-wide loading dialog with a message and removes it again. The dialog is held in a
 * single static field, so at most one is tracked at a time. showLoading dismisses any current
 * dialog before building a new one, and stopLoading dismisses it and clears the field. Both lock
 * McLoading.class.
 */
package com.mc.sdk.ui.load;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mc.sdk.R;
import com.mc.sdk.utils.StringUtil;

public class McLoading {
    /**
     * Holds the only tracked dialog; it is null when nothing has been shown or after stopLoading.
     */
    private static Dialog mDialog;

    //Load显示
    public static synchronized void showLoading(Context context, String text, boolean cancel) {
        synchronized (McLoading.class) {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            initLoadView(context, text, cancel);
        }
    }

    //Load初始
    private static void initLoadView(Context activity, String text, boolean cancel) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_load, null);
        TextView tvLoadMsg = view.findViewById(R.id.tv_load_msg);
        // "..." is appended to the text, and an empty text uses the localized loading string
        // instead. For example, "Saving" shows as "Saving...".
        if (StringUtil.isEmpty(text)) {
            tvLoadMsg.setText(String.format("%s...", StringUtil.getString(activity, R.string.mc_loading)));
        } else {
            tvLoadMsg.setText(String.format("%s...", text));
        }
        mDialog = new AlertDialog.Builder(activity, R.style.McDialog).create();
        mDialog.setCancelable(cancel);
        // The back key follows cancel, but touches outside the dialog never close it.
        mDialog.setCanceledOnTouchOutside(false);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        // The window is set up after show(). Setting the content view here replaces the
        // AlertDialog's own layout with the inflated one, and the transparent background leaves
        // only that layout visible.
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        window.setAttributes(param);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);
        window.setContentView(view);
    }

    //Load销毁
    public static synchronized void stopLoading() {
        synchronized (McLoading.class) {
            if (mDialog != null) {
                try {
                    mDialog.dismiss();
                    mDialog = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
