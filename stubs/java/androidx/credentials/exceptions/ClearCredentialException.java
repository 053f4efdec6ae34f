// Stand-in for AndroidX Credential Manager, written from this project's calls; not its code. The
// real library needs Play services or a device credential provider and a newer androidx.core.
package androidx.credentials.exceptions;

/**
 * A failed request to clear the credential state. The stand-in never fails one.
 */
public class ClearCredentialException extends Exception {
}
