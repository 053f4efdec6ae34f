/*
 * A list row widget that inflates item_list into itself, shows a text label and reports taps on
 * its delete icon to one listener set by the owner. setData fills the label, and onClick forwards
 * the icon's click to OnDelBtnClickListener.
 */
package com.mc.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mc.sdk.R;

public class McListView extends LinearLayout implements View.OnClickListener {
    private final Context mContext;
    private TextView itemName;
    private OnDelBtnClickListener mOnDelBtnClickListener;

    public interface OnDelBtnClickListener {
        void onDelBtnClicked();
    }

    public McListView(Context context) {
        super(context);
        this.mContext = context;
        initViews();
    }

    public McListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initViews();
    }

    protected void initViews() {
        // inflate with this as root attaches the layout as children and returns this view, so the
        // lookups below search the new children.
        View itemLayout = inflate(mContext, R.layout.item_list, this);
        itemName = itemLayout.findViewById(R.id.tv_item_name);
        ImageView ivDel = itemLayout.findViewById(R.id.iv_del);
        ivDel.setOnClickListener(this);
    }

    public void setData(String text) {
        // A null text is ignored and the current label stays.
        if (text != null) {
            itemName.setText(text);
        }
    }

    /**
     * Only the delete icon registers this view as its click listener, so each click here is a
     * delete request.
     */
    @Override
    public void onClick(View v) {
        mOnDelBtnClickListener.onDelBtnClicked();
    }

    public void setOnDelBtnClickListener(OnDelBtnClickListener onDelBtnClickListener) {
        mOnDelBtnClickListener = onDelBtnClickListener;
    }
}
