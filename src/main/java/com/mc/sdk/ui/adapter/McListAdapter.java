/*
 * Adapts a caller-owned List of McUserBean to a ListView, reusing McListView rows. The list is
 * kept by reference, so changes to it show only after the caller calls notifyDataSetChanged.
 * Listeners can be set or replaced at any time, because each row's handlers read the current
 * fields when tapped.
 */
package com.mc.sdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mc.sdk.bean.McUserBean;
import com.mc.sdk.ui.view.McListView;

import java.util.List;

/**
 * Saved accounts for the login popup. Each row is a McListView showing the user name; a tap on the
 * row and a tap on its delete icon are reported with the row's position.
 */
public class McListAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Not copied. A null list counts as empty in getCount, and getItem and getView are then never
     * reached for it.
     */
    private final List<McUserBean> mList;
    private OnItemClickListener mOnItemClickListener;
    private OnDelBtnClickListener mOnDelBtnClickListener;

    public interface OnItemClickListener {
        void onItemClicked(int position);
    }

    public interface OnDelBtnClickListener {
        void onDelBtnClicked(int position);
    }

    public McListAdapter(Context context, List<McUserBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnDelBtnClickListener(OnDelBtnClickListener onDelBtnClickListener) {
        mOnDelBtnClickListener = onDelBtnClickListener;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a McListView. Both handlers are set again on
        // every call so they capture this row's position, not the one the view last showed.
        McListView itemView = convertView instanceof McListView ? (McListView) convertView : new McListView(mContext);
        itemView.setData(mList.get(position).getUserName());
        itemView.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClicked(position);
            }
        });
        itemView.setOnDelBtnClickListener(() -> {
            if (mOnDelBtnClickListener != null) {
                mOnDelBtnClickListener.onDelBtnClicked(position);
            }
        });
        return itemView;
    }
}
