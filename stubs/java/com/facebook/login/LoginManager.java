// Stand-in for the Facebook SDK login, written from this project's calls; not its code.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.Map;

/**
 * Facebook login with no Facebook app or server behind it: a login is cancelled unless a test's
 * own call to setNextUser supplied the user who signs in, and then it succeeds with that user.
 * The result goes, on the main thread, to the callback registered last.
 */
public class LoginManager {

    private static LoginManager instance;
    private static Map<String, String> sNextUser;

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
        sNextUser = Map.of("id", id, "name", name, "email", email, "token_for_business", tokenForBusiness);
    }

    private static synchronized Map<String, String> takeNextUser() {
        Map<String, String> user = sNextUser;
        sNextUser = null;
        return user;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallback = callback;
    }

    /**
     * The activity and permissions are ignored and no login screen opens, unlike Facebook's SDK,
     * which asks the user.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> callback = mCallback;
        final Map<String, String> user = takeNextUser();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) {
                return;
            }
            if (user == null) {
                callback.onCancel();
            } else {
                callback.onSuccess(new LoginResult(new AccessToken(user)));
            }
        });
    }

    /**
     * The stand-in keeps no session, so there is nothing to end.
     */
    public void logOut() {
    }
}
