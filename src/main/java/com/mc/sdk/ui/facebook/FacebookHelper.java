/*
 * Wraps the Facebook LoginManager. performSignIn starts login with public_profile and email, and
 * the host activity forwards onActivityResult to this helper's CallbackManager. mLoginCallback
 * then reports success and fires a Graph "me" request for the fields string, whose callback checks
 * the profile and builds a FacebookUser. A successful login therefore gives
 * onFacebookSignInSuccess, followed by either onFacebookProfileReceived or onFacebookSignInFail
 * with CODE_PROFILE.
 */
package com.mc.sdk.ui.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.mc.sdk.utils.McLogUtil;

import java.util.Arrays;

/**
 * Facebook login for the login and bind screens. A successful login is followed by the profile
 * fields named in fields, which reach the response as a FacebookUser.
 */
public class FacebookHelper {

    private static final String TAG = "FacebookHelper";
    // onFacebookSignInFail 的错误码
    public static final int CODE_CANCEL = 300;
    public static final int CODE_ERROR = 301;
    public static final int CODE_PROFILE = 302;

    private final String mFields;
    private final FacebookResponse mResponse;
    private final CallbackManager mCallbackManager;

    private final FacebookCallback<LoginResult> mLoginCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            McLogUtil.d(TAG, "login success");
            mResponse.onFacebookSignInSuccess();
            readProfile(loginResult);
        }

        @Override
        public void onCancel() {
            McLogUtil.d(TAG, "login cancel");
            mResponse.onFacebookSignInFail(CODE_CANCEL, "cancel");
        }

        @Override
        public void onError(FacebookException error) {
            McLogUtil.e(TAG, "login error " + error.getMessage());
            mResponse.onFacebookSignInFail(CODE_ERROR, error.getMessage());
        }
    };

    /**
     * activity is not stored; the activity that starts sign-in is passed to performSignIn instead.
     */
    public FacebookHelper(Activity activity, String fields, FacebookResponse response) {
        mFields = fields;
        mResponse = response;
        mCallbackManager = CallbackManager.Factory.create();
    }

    /**
     * 登录。The login manager is shared, so the callback is registered again on every sign-in and
     * the result reaches the screen that asked for it.
     */
    public void performSignIn(Activity activity) {
        LoginManager.getInstance().registerCallback(mCallbackManager, mLoginCallback);
        // Results arrive only through onActivityResult below; if the host does not forward it, no
        // callback runs.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }

    /**
     * 登出
     */
    public void performSignOut() {
        LoginManager.getInstance().logOut();
        mResponse.onFaceBookSignOut();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the host's onActivityResult with the arguments unchanged.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void readProfile(LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), (profile, response) -> {
            // A null profile means the Graph call gave no user object; only "no profile" is
            // reported, not the response's error.
            if (profile == null) {
                mResponse.onFacebookSignInFail(CODE_PROFILE, "no profile");
                return;
            }
            FacebookUser user = new FacebookUser();
            // optString gives "" for a missing field, so a profile without an email yields an
            // empty email, not null; only an empty id counts as failure.
            user.facebookID = profile.optString("id");
            user.name = profile.optString("name");
            user.email = profile.optString("email");
            user.token_for_business = profile.optString("token_for_business");
            if (user.facebookID.isEmpty()) {
                mResponse.onFacebookSignInFail(CODE_PROFILE, "no user id");
                return;
            }
            mResponse.onFacebookProfileReceived(user);
        });
        Bundle parameters = new Bundle();
        // mFields is passed as given, for example "id,name,email"; fields not requested stay empty
        // in the FacebookUser.
        parameters.putString("fields", mFields);
        request.setParameters(parameters);
        request.executeAsync();
    }
}
