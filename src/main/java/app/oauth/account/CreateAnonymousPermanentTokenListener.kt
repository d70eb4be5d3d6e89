/*
 * Handles step 4: stores the permanent anonymous token and, if one is present, starts step 5 with
 * it.
 */
package app.oauth.account

import android.util.Log
import com.android.volley.VolleyError
import com.brarilia.oauth2.model.listener.NetworkResultListener
import oauth.client.OAuthApiUtils
import oauth.client.OAuthJsonParser
import org.json.JSONObject

class CreateAnonymousPermanentTokenListener(private val controller: AnonymousController) : NetworkResultListener {
    override fun executeOnSuccess(response: JSONObject) {
        Log.d(controller.logTag, "createAnonymousPermanentToken executeOnSuccess$response")
        OAuthJsonParser.parseAnonymousToken(response, controller.dataHolder)
        // The token is read back from dataHolder after parsing, so the check reflects what
        // parseAnonymousToken stored rather than the raw response; a null or empty token stops the
        // chain with a null error.
        val token = controller.dataHolder.getAnonymousAccessToken()
        if (token.isNullOrEmpty()) {
            controller.initListener.onInitError(null)
        } else {
            // For example, a stored token abc becomes "Bearer abc".
            val bearerToken = "Bearer ${controller.dataHolder.getAnonymousAccessToken()}"
            controller.createAppInstance(bearerToken, controller.initListener)
        }
    }

    override fun executeOnError(error: VolleyError) {
        val errorValues = OAuthApiUtils.parseErrorResponse(error)
        Log.e(controller.logTag, "createAnonymousPermanentToken executeOnError ${errorValues[0]}")

        controller.initListener.onInitError(error, "create_anonym_permanent_token")
    }
}
