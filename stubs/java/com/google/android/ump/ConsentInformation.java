// Stand-in for UMP's ConsentInformation: a region where no consent form is required, so ads may be
// requested; not the vendor's code.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class ConsentInformation {

    private static final String TAG = "ConsentInformation";

    ConsentInformation() {
    }

    /**
     * Always succeeds; the success listener runs on the main thread, as the real update answers later.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        Log.d(TAG, "requestConsentInfoUpdate: underAgeOfConsent " + params.tagForUnderAgeOfConsent);
        // The failure listener is never called, while UMP reports network or configuration errors
        // to it.
        new Handler(Looper.getMainLooper()).post(successListener::onConsentInfoUpdateSuccess);
    }

    public boolean isConsentFormAvailable() {
        return false;
    }

    /**
     * No consent is required, so ads may always be requested.
     */
    public boolean canRequestAds() {
        return getPrivacyOptionsRequirementStatus() == PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }

    public enum PrivacyOptionsRequirementStatus {
        NOT_REQUIRED,
        REQUIRED
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
