// Stand-in for the Facebook SDK's AccessToken: the token text and the signed-in user's profile
// fields, with the current token shared by the app. Setting a different one tells the trackers.
package com.facebook;

import org.json.JSONObject;

public class AccessToken {
    private static AccessToken current;

    public final String token;
    public final JSONObject user;

    public AccessToken(String token, JSONObject user) {
        this.token = token;
        this.user = user;
    }

    /** The current token, or null when nobody is signed in. */
    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Sets the current token. */
    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old = current;
        current = token;
        // Trackers are told at once here; the SDK broadcasts later.
        if (old != token) {
            AccessTokenTracker.changed(old, token);
        }
    }

    /** The token text. */
    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "{AccessToken user:" + user.optString("id") + "}";
    }
}
