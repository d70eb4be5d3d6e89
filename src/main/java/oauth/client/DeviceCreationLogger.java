/*
 * Reports device creation outcomes to the Android log under the OAuthApiUtils tag: errors at error
 * level with the parsed status, code and response body, and successes at debug level with no
 * detail.
 */
package oauth.client;

import android.util.Log;

import com.android.volley.VolleyError;
import com.brarilia.oauth2.model.listener.DeviceCreationListener;

import java.util.List;

/**
 * Implementation of {@link DeviceCreationListener} to log successful and failed attempts.
 */
public final class DeviceCreationLogger implements DeviceCreationListener {

    @Override
    public void onDeviceCreationError(VolleyError error) {
        // A null error is ignored, so nothing is logged for it.
        if (error != null) {
            // The parsed list is read by position, with the body at 0, status at 1 and code at 2;
            // a list shorter than three throws IndexOutOfBoundsException.
            List<String> responseStatusCodeBody = OAuthApiUtils.INSTANCE.parseErrorResponse(error);
            String responseBody = responseStatusCodeBody.get(0);
            String status = responseStatusCodeBody.get(1);
            String code = responseStatusCodeBody.get(2);
            Log.e("OAuthApiUtils", "onDeviceCreationError status " + status + " code " + code + " responseBody" + responseBody);
        }
    }

    @Override
    public void onDeviceCreationSuccess() {
        Log.d("OAuthApiUtils", "onDeviceCreationSuccess ");
    }
}
