/*
 * Handles step 1: turns the access_token field of the response into a bearer string and starts
 * step 2 with it.
 */
package app.oauth.account

import android.util.Log
import com.android.volley.VolleyError
import com.brarilia.oauth2.model.listener.NetworkResultListener
import oauth.client.OAuthApiUtils
import org.json.JSONObject

class CreateTemporaryTokenListener(private val controller: AnonymousController) : NetworkResultListener {
    override fun executeOnSuccess(response: JSONObject) {
        // optString yields an empty string when the key is missing, so a response without a token
        // reaches the error branch; for example, abc becomes "Bearer abc".
        val anonymousToken = response.optString("access_token")
        if (anonymousToken.isNullOrEmpty()) {
            controller.initListener.onInitError(null)
        } else {
            val bearerToken = "Bearer $anonymousToken"
            controller.createAnonymousUser(bearerToken)
        }
    }

    override fun executeOnError(error: VolleyError) {
        val errorValues = OAuthApiUtils.parseErrorResponse(error)
        Log.e(controller.logTag, "createTemporaryOauthToken executeOnError ${errorValues[0]}")

        controller.initListener.onInitError(error, "create_anonym_temp_token")
    }
}
