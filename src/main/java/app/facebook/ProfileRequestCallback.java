/*
 * Receives the Graph me response and passes the token and user JSON to the activity only when the
 * reply carries a non-empty e-mail; otherwise it clears the current Facebook token and reports a
 * profile error.
 */
package app.facebook;

import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileRequestCallback implements GraphRequest.GraphJSONObjectCallback {

    public final FacebookTemplateActivity activity;

    public ProfileRequestCallback(final FacebookTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(final JSONObject user, final GraphResponse response) {
        try {
            // A null user yields a null email, while a missing email key makes getString throw
            // JSONException; both cases end up below the catch.
            final String email = user == null ? null : user.getString("email");
            if (!TextUtils.isEmpty(email)) {
                Log.d(FacebookTemplateActivity.getTag(), "sending data to requester");
                activity.onProfileReceived(AccessToken.getCurrentAccessToken().getToken(), user);
                return;
            }
        } catch (JSONException e) {
            Log.e(FacebookTemplateActivity.getTag(), "Error parsing GraphResponse: ", e);
        }
        // Passing null to setCurrentAccessToken runs whenever no email was found, whether it was
        // empty, missing or unparsable, before the error is reported.
        AccessToken.setCurrentAccessToken(null);
        activity.onProfileError();
    }
}
