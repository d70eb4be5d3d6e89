// Stand-in for the Facebook SDK's GraphRequest for the signed-in user's profile ("me"): answers,
// on the main thread, the asked fields of the token's user.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject user, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    /** A request for the profile of the token's user. */
    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public final void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Sends the request; the callback gets the answer. */
    public final void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token == null) {
                callback.onCompleted(null, new GraphResponse(null, "An active access token must be used"));
                return;
            }
            JSONObject user = new JSONObject();
            String fields = parameters.getString("fields", "id,name");
            try {
                for (String field : fields.split(",")) {
                    if (token.user.has(field.trim())) {
                        user.put(field.trim(), token.user.get(field.trim()));
                    }
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            callback.onCompleted(user, new GraphResponse(user, null));
        });
    }
}
