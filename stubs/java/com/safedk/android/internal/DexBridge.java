// Stand-in for SafeDK's DexBridge: the application hook does nothing; not the vendor's code.
package com.safedk.android.internal;

import android.content.Context;

public final class DexBridge {

    private DexBridge() {
    }

    public static void appClassOnCreateBefore(Context context) {
    }
}
