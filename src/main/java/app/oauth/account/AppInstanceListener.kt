/*
 * Handles the step 5 response and ends the anonymous init flow, reporting to initListener exactly
 * once per response.
 */
package app.oauth.account

import android.util.Log
import com.android.volley.VolleyError
import com.brarilia.oauth2.model.listener.NetworkResultListener
import com.brarilia.oauth2.model.listener.OAuthDataHolder
import com.brarilia.oauth2.model.listener.OauthInitListener
import oauth.client.OAuthApiUtils
import oauth.client.OAuthJsonParser
import org.json.JSONObject

class AppInstanceListener(private val controller: AppInstanceController,
    private val dataHolder: OAuthDataHolder,
    private val initListener: OauthInitListener) : NetworkResultListener {

    override fun executeOnSuccess(response: JSONObject) {
        Log.d(controller.logTag, "createAnonymousAppInstance response$response")
        // Only valid data is stored, as the full response string; an invalid response is reported
        // with a null error through the one-argument onInitError.
        if (OAuthJsonParser.hasValidData(response)) {
            dataHolder.saveAppInstance(response.toString())
            Log.d(controller.logTag, "OAUTH Flow is done here.")
            // report init success once the anonymous app instance was created
            initListener.onInitSuccess()
        }else{
            initListener.onInitError(null)
        }
    }

    override fun executeOnError(error: VolleyError) {
        // Index 0 of the parsed error is only logged; the original VolleyError is forwarded with a
        // tag that names this step.
        val errorValues = OAuthApiUtils.parseErrorResponse(error)

        Log.e(controller.logTag, "createAnonymousAppInstance executeOnError ${errorValues[0]}")
        initListener.onInitError(error, "create_anonym_app_instance")
    }
}
