// Stand-in for UMP's UserMessagingPlatform: no form is ever required, so forms are dismissed at once
// with no error; not the vendor's code.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class UserMessagingPlatform {

    private static final String TAG = "UserMessagingPlatform";
    private static ConsentInformation sConsentInformation;

    private UserMessagingPlatform() {
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (sConsentInformation == null) {
            sConsentInformation = new ConsentInformation();
        }
        return sConsentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        ConsentForm.OnConsentFormDismissedListener listener) {
        Log.d(TAG, "loadAndShowConsentFormIfRequired: not required");
        // Calls back at once with no error and never shows a form, while UMP loads and shows one
        // when consent is required.
        listener.onConsentFormDismissed(null);
    }

    public static void showPrivacyOptionsForm(Activity activity,
                                              ConsentForm.OnConsentFormDismissedListener listener) {
        Log.d(TAG, "showPrivacyOptionsForm: nothing to show");
        listener.onConsentFormDismissed(null);
    }
}
