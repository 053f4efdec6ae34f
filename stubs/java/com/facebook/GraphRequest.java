// Stand-in for the Facebook SDK, written from this project's calls; not its code.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The Graph "me" request: answers on the main thread with the token user's fields named in the
 * "fields" parameter (comma-separated), leaving out those it lacks; no token gives a null object.
 */
public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken mAccessToken;
    private final GraphJSONObjectCallback mCallback;
    private Bundle mParameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        mAccessToken = accessToken;
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    public void executeAsync() {
        final JSONObject me = readMe();
        new Handler(Looper.getMainLooper()).post(() -> mCallback.onCompleted(me, new GraphResponse()));
    }

    private JSONObject readMe() {
        if (mAccessToken == null) {
            return null;
        }
        Map<String, String> me = new HashMap<>();
        // With no fields parameter the split yields one empty name, so the object comes back
        // empty, where Graph returns its default fields, id and name.
        for (String field : mParameters.getString("fields", "").split(",")) {
            String value = mAccessToken.mUser.get(field.trim());
            if (value != null) {
                me.put(field.trim(), value);
            }
        }
        return new JSONObject(me);
    }
}
