/*
 * Receives the result of a token refresh started by OAuthController.refreshTokenAutomatically. An
 * error is logged, then passed to the controller's refresh listener and then to onError. A success
 * posts a TokenRefreshedEvent on the default EventBus and then runs the waiting callback.
 */
package app.oauth.account

import android.util.Log
import app.event.TokenRefreshedEvent
import oauth.client.OAuthApiUtils
import com.android.volley.VolleyError
import com.brarilia.oauth2.model.listener.OAuthDataHolder
import com.brarilia.oauth2.model.listener.RefreshTokenListener
import de.greenrobot.event.EventBus

class TokenRefreshResultListener(
    val controller: OAuthController,
    val callback: () -> Unit,
    val onError: (VolleyError?) -> Unit = {}
) : RefreshTokenListener {
    /**
     * A null error (a response without a token) is not logged; the controller's refresh listener
     * and onError hear of every error.
     */
    override fun onRefreshTokenError(error: VolleyError?) {
        if (error != null) {
            // The parsed array is read here as body, status and code in that order, and it feeds
            // only the log line.
            val errorData = OAuthApiUtils.parseErrorResponse(error)
            var responseBody: String? = errorData[0]
            val status: String? = errorData[1]
            val code = errorData[2]

            Log.d(controller.logTag, "onRefreshTokenError code: $code  status: $status responseBody: $responseBody")
        }
        controller.refreshListener?.onRefreshTokenError(error)
        onError(error)
    }

    override fun onRefreshTokenSuccess(dataHolder: OAuthDataHolder) {
        Log.d(controller.logTag, "onRefreshTokenSuccess")

        // The event is posted before callback is invoked, so subscribers are told of the new token
        // data first.
        EventBus.getDefault().post(TokenRefreshedEvent(dataHolder));
        callback()
    }
}
