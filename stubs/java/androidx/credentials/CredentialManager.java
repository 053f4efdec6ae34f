// Stand-in for AndroidX Credential Manager, written from this project's calls; not its code. The
// real library needs Play services or a device credential provider and a newer androidx.core.
package androidx.credentials;

import android.content.Context;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.util.concurrent.Executor;

/**
 * Credential Manager on a device with no saved account: a sign-in fails with "no credential"
 * unless a test's own call to setNextGoogleIdToken supplied the Google account that signs in.
 * Then the next sign-in whose request asks for a Google ID token returns it (once). Clearing the
 * credential state always succeeds. Callbacks run on the executor passed, or the main thread.
 */
public class CredentialManager {

    private static Credential sNextCredential;

    public static class Companion {
        public static CredentialManager create(Context context) {
            // The context is ignored here, and every call gives a new manager; the real create
            // binds the manager to that context.
            return new CredentialManager();
        }
    }

    /**
     * Test only: the next sign-in that asks for a Google ID token returns this account (used once).
     */
    public static synchronized void setNextGoogleIdToken(String idToken, String id, String displayName) {
        sNextCredential = new GoogleIdTokenCredential(id, idToken, displayName);
    }

    private static synchronized Credential takeCredentialFor(GetCredentialRequest request) {
        if (sNextCredential == null) {
            return null;
        }
        for (CredentialOption option : request.getCredentialOptions()) {
            if (sNextCredential.getType().equals(option.getType())) {
                Credential credential = sNextCredential;
                sNextCredential = null;
                return credential;
            }
        }
        return null;
    }

    public void getCredentialAsync(Context context, GetCredentialRequest request,
                                   CancellationSignal cancellationSignal, Executor executor,
                                   CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        // The context and cancellationSignal are ignored here, so no account sheet is shown and
        // cancelling has no effect. A miss is reported as a plain GetCredentialException, where
        // the real manager reports its NoCredentialException subclass.
        final Credential credential = takeCredentialFor(request);
        deliver(executor, () -> {
            if (credential == null) {
                callback.onError(new GetCredentialException("No credentials available"));
            } else {
                callback.onResult(new GetCredentialResponse(credential));
            }
        });
    }

    public void clearCredentialStateAsync(ClearCredentialStateRequest request,
                                          CancellationSignal cancellationSignal, Executor executor,
                                          CredentialManagerCallback<Void, ClearCredentialException> callback) {
        deliver(executor, () -> callback.onResult(null));
    }

    private static void deliver(Executor executor, Runnable runnable) {
        if (executor != null) {
            executor.execute(runnable);
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
