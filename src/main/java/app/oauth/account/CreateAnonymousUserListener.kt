/*
 * Handles step 2: on a valid response it stores the user, notifies the optional
 * userCreationListener and starts step 3 with the same temporary bearer. On one specific error
 * pair it retries step 2 instead of failing.
 */
package app.oauth.account

import android.util.Log
import com.android.volley.VolleyError
import com.brarilia.oauth2.model.ResponseErrorCode
import com.brarilia.oauth2.model.listener.NetworkResultListener
import oauth.client.OAuthApiUtils
import oauth.client.OAuthJsonParser
import org.json.JSONObject

class CreateAnonymousUserListener(private val controller: AnonymousController, private val bearerToken: String) : NetworkResultListener {
    override fun executeOnSuccess(response: JSONObject) {
        Log.d(controller.logTag, "createAnonymousUser executeOnSuccess $response")
        if (OAuthJsonParser.hasValidData(response)) {
            controller.dataHolder.saveUserData(response.toString())
            controller.userCreationListener?.onUserCreationSuccess(response)
            controller.createDevice(bearerToken, controller.device)
        } else {
            controller.initListener.onInitError(null)
        }
    }

    override fun executeOnError(error: VolleyError) {
        val errorValues = OAuthApiUtils.parseErrorResponse(error)
        Log.e(controller.logTag, "createAnonymousUser executeOnError ${errorValues[0]}")

        // Both conditions must hold: index 1 of the parsed error must equal ResponseError400 and
        // index 2 must equal ResponseError1005. The language is changed on the shared
        // anonymousUser object, so it stays set for the retried request and any later step 2 call.
        if (errorValues[1] == ResponseErrorCode.ResponseError400 && errorValues[2] == ResponseErrorCode.ResponseError1005) {
            //retry step 2 with the language set to "en"
            controller.anonymousUser.setLanguage("en")
            controller.createAnonymousUser(bearerToken)
        } else {
            Log.e(controller.logTag, "createAnonymousUser executeOnError ${errorValues[0]}")
            // For every other error both listeners are notified, the optional user listener first.
            controller.userCreationListener?.onUserCreationError(error)
            controller.initListener.onInitError(error, "create_anonym_user")
        }
    }
}
