// Stand-in for AndroidX Credential Manager, written from this project's calls; not its code. The
// real library needs Play services or a device credential provider and a newer androidx.core.
package androidx.credentials;

import android.os.Bundle;

/**
 * A credential whose type and data a library other than Credential Manager defines.
 */
public class CustomCredential extends Credential {

    /**
     * An empty type is accepted here; the real class rejects it.
     */
    public CustomCredential(String type, Bundle data) {
        super(type, data);
    }
}
