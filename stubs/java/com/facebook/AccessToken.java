// Stand-in for the Facebook SDK, written from this project's calls; not its code.
package com.facebook;

import java.util.Map;

/** A signed-in user's token; with no Graph server here, it carries the profile a "me" request reads. */
public class AccessToken {

    final Map<String, String> mUser;

    public AccessToken(Map<String, String> user) {
        mUser = user;
    }
}
