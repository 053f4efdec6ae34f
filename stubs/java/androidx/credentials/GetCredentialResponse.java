// Stand-in for AndroidX Credential Manager, written from this project's calls; not its code. The
// real library needs Play services or a device credential provider and a newer androidx.core.
package androidx.credentials;

/**
 * The credential a sign-in returned.
 */
public class GetCredentialResponse {

    private final Credential mCredential;

    public GetCredentialResponse(Credential credential) {
        mCredential = credential;
    }

    public Credential getCredential() {
        return mCredential;
    }
}
