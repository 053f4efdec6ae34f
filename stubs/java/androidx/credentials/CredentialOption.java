// Stand-in for AndroidX Credential Manager, written from this project's calls; not its code. The
// real library needs Play services or a device credential provider and a newer androidx.core.
package androidx.credentials;

/**
 * One kind of credential a request asks for, named by the credential type it accepts.
 */
public abstract class CredentialOption {

    private final String mType;

    protected CredentialOption(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }
}
