// Stand-in for the Google ID library for Credential Manager, written from this project's calls;
// not its code.
package com.google.android.libraries.identity.googleid;

import androidx.credentials.CredentialOption;

/**
 * Asks a sign-in, started from a "Sign in with Google" button, for a Google ID token.
 */
public class GetSignInWithGoogleOption extends CredentialOption {

    private GetSignInWithGoogleOption() {
        super(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL);
    }

    public static class Builder {

        /**
         * The server client id is ignored, where the real option uses it for the token.
         */
        public Builder(String serverClientId) {
        }

        public GetSignInWithGoogleOption build() {
            return new GetSignInWithGoogleOption();
        }
    }
}
