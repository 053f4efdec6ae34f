// Stand-in for UMP's ConsentForm: only its dismissed listener is used; not the vendor's code.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
