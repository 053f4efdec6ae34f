// Stand-in for the Facebook SDK login, written from this project's calls; not its code.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

/**
 * Facebook login with no Facebook app or server behind it: a login is cancelled unless a test's
 * own call to setNextUser supplied the user who signs in, and then it succeeds with that user.
 * The result goes, on the main thread, to the callback registered last.
 */
public class LoginManager {

    private static LoginManager instance;
    private static JSONObject sNextUser;

    private FacebookCallback<LoginResult> mCallback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * Test only: the next login succeeds as this user (used once).
     */
    public static synchronized void setNextUser(String id, String name, String email, String tokenForBusiness) {
        try {
            JSONObject user = new JSONObject();
            user.put("id", id);
            user.put("name", name);
            user.put("email", email);
            user.put("token_for_business", tokenForBusiness);
            sNextUser = user;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static synchronized JSONObject takeNextUser() {
        JSONObject user = sNextUser;
        sNextUser = null;
        return user;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> callback = mCallback;
        final JSONObject user = takeNextUser();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) {
                return;
            }
            if (user == null) {
                callback.onCancel();
            } else {
                callback.onSuccess(new LoginResult(user));
            }
        });
    }

    /**
     * The stand-in keeps no session, so there is nothing to end.
     */
    public void logOut() {
    }
}
