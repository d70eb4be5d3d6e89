/*
 * Implements the refresh-token listener by logging only. Errors are decoded through
 * parseErrorResponse, whose list holds body, status and code in that order. A null error logs
 * nothing at all.
 */
package oauth.client

import android.util.Log
import com.android.volley.VolleyError
import com.brarilia.oauth2.model.listener.OAuthDataHolder
import com.brarilia.oauth2.model.listener.RefreshTokenListener

class RefreshTokenLogger : RefreshTokenListener {

    override fun onRefreshTokenSuccess(dataHolder: OAuthDataHolder) {
        Log.d("OAuthApiUtils", "onRefreshTokenSuccess ")
    }

    override fun onRefreshTokenError(error: VolleyError?) {
        if (error != null) {
            val parsedError = OAuthApiUtils.parseErrorResponse(error)
            val responseBody = parsedError[0]
            Log.e("OAuthApiUtils", "onRefreshTokenError status ${parsedError[1]} code ${parsedError[2]}" +
                    " responseBody" + responseBody)
        }
    }
}
