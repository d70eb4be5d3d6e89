/*
 * Sends the step 5 request that registers an app instance for the anonymous user and device.
 */
package app.oauth.account

import android.util.Log
import app.network.volley.ApiHolder
import com.brarilia.oauth2.model.listener.OAuthDataHolder
import com.brarilia.oauth2.model.listener.OauthInitListener
import oauth.client.JsonApiGenerator

class AppInstanceController {
    val logTag = "AppInstanceController"

    fun createAnonymousAppInstance(bearerToken: String, appAcronym: String,
        deviceId: String,
        userId: String,
        fcmToken: String?,
        dataHolder: OAuthDataHolder,
        initListener: OauthInitListener) {
        // step 5
        Log.d(logTag, "step 5 - createAnonymousAppInstance")

        // Builds the payload from the stored ids and the optional fcmToken, with null for the
        // first and fifth arguments; the listener then finishes the init flow.
        val appInstance = JsonApiGenerator.buildRegistrationPayload(null, deviceId, appAcronym,
            userId, null, fcmToken)
        val appInstanceListener = AppInstanceListener(this, dataHolder, initListener)

        ApiHolder.apiClient.createAppInstance(bearerToken, appInstance, appInstanceListener)
    }

}
