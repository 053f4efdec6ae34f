// Stand-in for AndroidX Credential Manager, written from this project's calls; not its code. The
// real library needs Play services or a device credential provider and a newer androidx.core.
package androidx.credentials;

/**
 * Asks to forget the signed-in account state.
 */
public class ClearCredentialStateRequest {
}
