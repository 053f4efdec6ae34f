// Stand-in for the Facebook SDK login, written from this project's calls; not its code.
package com.facebook.login;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A successful login: the signed-in user's profile, of which requestProfile gives the asked fields.
 */
public class LoginResult {

    private final JSONObject mUser;

    LoginResult(JSONObject user) {
        mUser = user;
    }

    /**
     * The profile of the signed-in user with only the fields named in fields (comma-separated,
     * e.g. "id,name,email,token_for_business"); a field the user has no value for is left out.
     */
    public JSONObject requestProfile(String fields) throws JSONException {
        JSONObject profile = new JSONObject();
        if (fields == null) {
            return profile;
        }
        for (String field : fields.split(",")) {
            String key = field.trim();
            if (mUser.has(key)) {
                profile.put(key, mUser.get(key));
            }
        }
        return profile;
    }
}
