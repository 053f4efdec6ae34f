// Stand-in for AndroidX Credential Manager, written from this project's calls; not its code. The
// real library needs Play services or a device credential provider and a newer androidx.core.
package androidx.credentials.exceptions;

/**
 * A sign-in that returned no credential.
 */
public class GetCredentialException extends Exception {

    private final String mErrorMessage;

    /**
     * This class is concrete and has no type here; the real one is abstract and carries a type.
     */
    public GetCredentialException(String errorMessage) {
        super(errorMessage);
        mErrorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
