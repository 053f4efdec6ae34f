// Stand-in for Play services' AdvertisingIdClient: one random advertising id for the process; not the
// vendor's code.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public final class AdvertisingIdClient {

    private static final String sAdvertisingId = UUID.randomUUID().toString();

    private AdvertisingIdClient() {
    }

    /**
     * Never throws or blocks here, unlike Play services, which must not be called on the main
     * thread.
     */
    public static Info getAdvertisingIdInfo(Context context) throws IOException,
            GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        return new Info(sAdvertisingId);
    }

    public static final class Info {
        private final String mId;

        private Info(String id) {
            mId = id;
        }

        public String getId() {
            return mId;
        }
    }
}
