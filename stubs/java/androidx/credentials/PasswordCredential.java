// Stand-in for AndroidX Credential Manager, written from this project's calls; not its code. The
// real library needs Play services or a device credential provider and a newer androidx.core.
package androidx.credentials;

import android.os.Bundle;

/**
 * A saved user name and password. The stand-in never returns one.
 */
public class PasswordCredential extends Credential {

    private static final String TYPE_PASSWORD_CREDENTIAL = "password";

    private String mId;
    private String mPassword;

    /**
     * This constructor is private here, so no instance is ever built; the real class is built from
     * an id and password.
     */
    private PasswordCredential() {
        super(TYPE_PASSWORD_CREDENTIAL, new Bundle());
    }

    public String getId() {
        return mId;
    }

    public String getPassword() {
        return mPassword;
    }
}
