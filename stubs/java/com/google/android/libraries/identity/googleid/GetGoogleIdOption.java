// Stand-in for the Google ID library for Credential Manager, written from this project's calls;
// not its code.
package com.google.android.libraries.identity.googleid;

import androidx.credentials.CredentialOption;

/**
 * Asks a sign-in for a Google ID token. The stand-in has no account list to filter and no picker to
 * skip, so the filter and auto-select settings change nothing.
 */
public class GetGoogleIdOption extends CredentialOption {

    private GetGoogleIdOption() {
        super(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL);
    }

    public static class Builder {

        public Builder setFilterByAuthorizedAccounts(boolean filterByAuthorizedAccounts) {
            return this;
        }

        public Builder setServerClientId(String serverClientId) {
            return this;
        }

        public Builder setAutoSelectEnabled(boolean autoSelectEnabled) {
            return this;
        }

        public GetGoogleIdOption build() {
            return new GetGoogleIdOption();
        }
    }
}
