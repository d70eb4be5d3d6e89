/*
 * Drives a five-step chain of requests that registers an anonymous user: temporary token,
 * anonymous user, device, permanent anonymous token, then app instance. Each step passes a
 * listener to the API client, and that listener's success handler calls the next step on this
 * controller, so a step only starts from the previous step's result. Steps 2 through 4 reuse the
 * temporary bearer string, while step 5 gets a bearer built from the permanent token. Any failure
 * ends the chain through initListener.
 */
package app.oauth.account

import android.util.Log
import app.network.volley.ApiHolder
import com.brarilia.oauth2.model.Device
import com.brarilia.oauth2.model.User
import com.brarilia.oauth2.model.listener.DeviceCreationListener
import com.brarilia.oauth2.model.listener.OAuthDataHolder
import com.brarilia.oauth2.model.listener.OauthInitListener
import com.brarilia.oauth2.model.listener.UserCreationListener

/**
 * The listener classes read these constructor values through this instance; userCreationListener
 * and deviceCreationListener are optional and are skipped when null.
 */
class AnonymousController(val anonymousUser : User,
    val device : Device,
    val appAcronym: String,
    val userCreationListener: UserCreationListener?,
    val deviceCreationListener: DeviceCreationListener?,
    val dataHolder: OAuthDataHolder,
    val initListener: OauthInitListener) {

    val logTag: String = "AnonymousController"

    fun createTemporaryToken() {
        //step 1
        Log.d(logTag, "step 1 - createTemporaryOauthToken")

        ApiHolder.apiClient.fetchTempAuthToken(CreateTemporaryTokenListener(this))
    }

    fun createAnonymousUser(bearerToken: String) {
        //step 2
        Log.d(logTag, "step 2 - createAnonymousUser")

        ApiHolder.apiClient.createAnonymousUser(bearerToken, anonymousUser, CreateAnonymousUserListener(this, bearerToken))
    }

    fun createDevice(bearerToken: String, device: Device) {
        // step 3
        Log.d(logTag, "step 3 - createDevice")

        ApiHolder.apiClient.createDevice(bearerToken, device, CreateDeviceListener(this, bearerToken))
    }

    fun createAnonymousPermanentToken(bearerToken: String) {
        // step 4
        Log.d(logTag, "step 4 - createAnonymousPermanentToken")

        ApiHolder.apiClient.fetchAnonymOauthToken(bearerToken, CreateAnonymousPermanentTokenListener(this))
    }

    fun createAppInstance(bearerToken: String, listener: OauthInitListener) {
        // step 5
        val deviceId = dataHolder.getOEdeviceId()
        val userId = dataHolder.getOEuserId()
        val fcmToken = dataHolder.getFcmToken()

        val appInstanceController = AppInstanceController()
        appInstanceController.createAnonymousAppInstance(bearerToken, appAcronym, deviceId, userId, fcmToken, dataHolder, listener)
    }
}
