// Stand-in for AndroidX Credential Manager, written from this project's calls; not its code. The
// real library needs Play services or a device credential provider and a newer androidx.core.
package androidx.credentials;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The kinds of credential a sign-in asks for.
 */
public class GetCredentialRequest {

    private final List<CredentialOption> mOptions;

    private GetCredentialRequest(List<CredentialOption> options) {
        mOptions = Collections.unmodifiableList(new ArrayList<>(options));
    }

    public List<CredentialOption> getCredentialOptions() {
        return mOptions;
    }

    public static class Builder {
        private final List<CredentialOption> mOptions = new ArrayList<>();

        public Builder addCredentialOption(CredentialOption option) {
            mOptions.add(option);
            return this;
        }

        public GetCredentialRequest build() {
            // An empty option list is accepted here, unlike the real build, which throws
            // IllegalArgumentException.
            return new GetCredentialRequest(mOptions);
        }
    }
}
