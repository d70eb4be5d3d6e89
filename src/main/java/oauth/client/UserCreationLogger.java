/*
 * Reports user creation outcomes to the Android log under the OAuthApiUtils tag: errors at error
 * level with the parsed status, code and response body, and successes at debug level.
 */
package oauth.client;

import android.util.Log;

import com.android.volley.VolleyError;
import com.brarilia.oauth2.model.listener.UserCreationListener;

import java.util.List;

import org.json.JSONObject;

/**
 * Implementation of {@link UserCreationListener} to log successful and failed attempts.
 */
public final class UserCreationLogger implements UserCreationListener {

    @Override
    public void onUserCreationError(VolleyError error) {
        if (error != null) {
            // The parsed list is read by position, with the body at 0, status at 1 and code at 2;
            // a null error skips logging entirely.
            List<String> responseStatusCodeBody = OAuthApiUtils.INSTANCE.parseErrorResponse(error);
            String responseBody = responseStatusCodeBody.get(0);
            String status = responseStatusCodeBody.get(1);
            String code = responseStatusCodeBody.get(2);
            Log.e("OAuthApiUtils", "onUserCreationError status " + status + " code " + code + " responseBody" + responseBody);
        }
    }

    @Override
    public void onUserCreationSuccess(JSONObject jsonObject) {
        // The JSON object returned on success is neither logged nor inspected.
        Log.d("OAuthApiUtils", "onUserCreationSuccess ");
    }
}
