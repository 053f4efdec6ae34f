// Stand-in for the Facebook SDK login, written from this project's calls; not its code.
package com.facebook.login;

import com.facebook.AccessToken;

/**
 * A successful login: the signed-in user's access token.
 */
public class LoginResult {

    private final AccessToken mAccessToken;

    LoginResult(AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return mAccessToken;
    }
}
