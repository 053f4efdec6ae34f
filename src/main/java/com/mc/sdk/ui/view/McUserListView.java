/*
 * A plain ListView subclass with the two constructors needed for creation in code and from XML; it
 * adds no behaviour.
 */
package com.mc.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List of the saved accounts shown in the login popup.
 */
public class McUserListView extends ListView {

    public McUserListView(Context context) {
        super(context);
    }

    public McUserListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
