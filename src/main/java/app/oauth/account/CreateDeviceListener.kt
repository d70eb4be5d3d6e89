/*
 * Handles step 3: a valid device response is stored, the optional deviceCreationListener is told,
 * and step 4 starts with the temporary bearer.
 */
package app.oauth.account

import android.util.Log
import com.android.volley.VolleyError
import com.brarilia.oauth2.model.ResponseErrorCode
import com.brarilia.oauth2.model.listener.NetworkResultListener
import oauth.client.OAuthApiUtils
import oauth.client.OAuthJsonParser
import org.json.JSONObject

class CreateDeviceListener(private val controller: AnonymousController, private val bearerToken: String) : NetworkResultListener {

    override fun executeOnSuccess(response: JSONObject) {
        if (OAuthJsonParser.hasValidData(response)) {
            Log.d(controller.logTag, "createDevice executeOnSuccess $response")
            controller.dataHolder.saveDeviceData(response.toString())
            controller.deviceCreationListener?.onDeviceCreationSuccess()
            controller.createAnonymousPermanentToken(bearerToken)
        } else {
            // Invalid data ends the chain without calling deviceCreationListener.
            controller.initListener.onInitError(null)
        }
    }

    override fun executeOnError(error: VolleyError) {
        val errorValues = OAuthApiUtils.parseErrorResponse(error)
        Log.e(controller.logTag, "createDevice executeOnError ${errorValues[0]}")
        // When index 2 of the parsed error equals ResponseError1101, step 4 still runs, but no
        // device data is saved and deviceCreationListener is not notified; every other error
        // reports to both listeners.
        if (errorValues[2] == ResponseErrorCode.ResponseError1101) {
             controller.createAnonymousPermanentToken(bearerToken)
        } else {
            controller.deviceCreationListener?.onDeviceCreationError(error)
            controller.initListener.onInitError(error, "create_anonym_device")
        }
    }
}
