// Stand-in for AndroidX Credential Manager, written from this project's calls; not its code. The
// real library needs Play services or a device credential provider and a newer androidx.core.
package androidx.credentials;

import android.os.Bundle;

/**
 * A credential of some type, with its values in a Bundle.
 */
public abstract class Credential {

    private final String mType;
    private final Bundle mData;

    protected Credential(String type, Bundle data) {
        mType = type;
        mData = data;
    }

    public String getType() {
        return mType;
    }

    public Bundle getData() {
        return mData;
    }
}
