// Stand-in for AndroidX Credential Manager, written from this project's calls; not its code. The
// real library needs Play services or a device credential provider and a newer androidx.core.
package androidx.credentials;

/**
 * Result of an asynchronous Credential Manager call: either onResult or onError runs.
 */
public interface CredentialManagerCallback<R, E extends Throwable> {

    void onResult(R result);

    void onError(E e);
}
