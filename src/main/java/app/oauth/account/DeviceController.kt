/*
 * Sends device update and device load requests using a token fixed at construction. It shares its
 * dataHolder with the response listeners, which store the returned device data there. Both methods
 * check the token first and report results through the DeviceCreationListener they are given.
 */
package app.oauth.account

import android.text.TextUtils
import android.util.Log
import app.network.volley.ApiHolder
import com.brarilia.oauth2.model.listener.DeviceCreationListener
import com.brarilia.oauth2.model.listener.OAuthDataHolder
import oauth.client.JsonApiGenerator
import oauth.client.OAuthApiUtils

class DeviceController(private val token: String, val dataHolder: OAuthDataHolder) {
    val logTag = "DeviceController"

    fun updateDevice(deviceId: String, hardwareId: String, deviceCreationListener: DeviceCreationListener) {
        Log.d(logTag, "update data about device")

        // An empty token throws before any request is sent, so the listener is never called in
        // that case and the exception reaches the caller instead.
        if (TextUtils.isEmpty(token)) {
            throw IllegalStateException("Token is empty, make oAuth initialization first")
        }

        val bearerToken = OAuthApiUtils.buildBearerHeader(token)
        val updatePayload = JsonApiGenerator.buildDeviceUpdatePayload(deviceId, hardwareId)

        ApiHolder.apiClient.updateDevice(bearerToken, deviceId, updatePayload, UpdateDeviceListener(this, deviceCreationListener))
    }

    fun loadDevice(deviceCreationListener: DeviceCreationListener) {
        Log.d(logTag, "load data about device")

        if (TextUtils.isEmpty(token)) {
            throw IllegalStateException("Token is empty, make oAuth initialization first")
        }

        val bearerToken = OAuthApiUtils.buildBearerHeader(token)

        ApiHolder.apiClient.fetchMyDevice(bearerToken, LoadDeviceListener(this, deviceCreationListener))
    }
}
