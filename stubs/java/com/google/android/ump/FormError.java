// Stand-in for UMP's FormError: why a consent form failed; not the vendor's code.
package com.google.android.ump;

public final class FormError {

    private String mMessage;

    public String getMessage() {
        // Always null here, since nothing sets mMessage; UMP's FormError carries a message.
        return mMessage;
    }
}
