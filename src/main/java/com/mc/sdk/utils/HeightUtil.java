package com.mc.sdk.utils;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class HeightUtil {
    /**
     * Sums each row measured with unspecified size, plus a divider between rows. Three 40 px rows
     * with 2 px dividers give 124; no rows give 0.
     */
    public static int getListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return 0;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        totalHeight += listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0);
        return totalHeight;
    }
}
