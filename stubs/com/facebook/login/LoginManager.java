// Stand-in for the Facebook SDK's LoginManager: starts the login screen and turns its answer into
// the current token and profile, then into the registered callback.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    private static final LoginManager instance = new LoginManager();

    /** The login manager. */
    public static LoginManager getInstance() {
        return instance;
    }

    /** Starts the login screen asking for the permissions. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class).setAction(FacebookActivity.LOGIN)
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Registers the callback for the login screen's answers. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, (resultCode, data) -> {
            Bundle extras = data == null ? null : data.getExtras();
            if (extras != null && extras.containsKey("error")) {
                callback.onError(new FacebookAuthorizationException(extras.getString("error")));
            } else if (resultCode != Activity.RESULT_OK || extras == null) {
                callback.onCancel();
            } else {
                JSONObject user = new JSONObject();
                try {
                    for (String key : extras.keySet()) {
                        user.put(key, extras.getString(key));
                    }
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                // Unlike the SDK, where Facebook issues the access token, this stub makes the
                // token text a random UUID.
                AccessToken token = new AccessToken(UUID.randomUUID().toString(), user);
                AccessToken.setCurrentAccessToken(token);
                Profile.setCurrentProfile(new Profile(user.optString("id"), user.optString("name")));
                callback.onSuccess(new LoginResult(token));
            }
        });
    }
}
