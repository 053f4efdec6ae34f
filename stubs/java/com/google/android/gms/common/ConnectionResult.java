// Stand-in for Play services' ConnectionResult: the availability code; not the vendor's code.
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
