// Stand-in for AndroidX Credential Manager, written from this project's calls; not its code. The
// real library needs Play services or a device credential provider and a newer androidx.core.
package androidx.credentials;

import android.os.Bundle;

/**
 * A passkey sign-in. The stand-in never returns one.
 */
public class PublicKeyCredential extends Credential {

    private static final String TYPE_PUBLIC_KEY_CREDENTIAL = "public_key";

    private String mAuthenticationResponseJson;

    /**
     * This constructor is private here, so no instance is ever built; the real class is built from
     * the response JSON.
     */
    private PublicKeyCredential() {
        super(TYPE_PUBLIC_KEY_CREDENTIAL, new Bundle());
    }

    public String getAuthenticationResponseJson() {
        return mAuthenticationResponseJson;
    }
}
