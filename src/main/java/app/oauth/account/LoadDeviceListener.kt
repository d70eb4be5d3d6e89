/*
 * Maps the load-device response onto DeviceCreationListener: valid data is stored in the
 * controller's dataHolder and reported as success, invalid data becomes an error with null, and a
 * network error is forwarded as is.
 */
package app.oauth.account

import android.util.Log
import com.android.volley.VolleyError
import com.brarilia.oauth2.model.listener.DeviceCreationListener
import com.brarilia.oauth2.model.listener.NetworkResultListener
import oauth.client.OAuthJsonParser
import org.json.JSONObject

class LoadDeviceListener(private val controller: DeviceController,
    private val deviceCreationListener: DeviceCreationListener) : NetworkResultListener {

    override fun executeOnSuccess(response: JSONObject) {
        Log.i(controller.logTag, "response=${response}")

        if (OAuthJsonParser.hasValidData(response)) {
            controller.dataHolder.saveDeviceData(response.toString())
            deviceCreationListener.onDeviceCreationSuccess()
        } else {
            deviceCreationListener.onDeviceCreationError(null)
        }
    }

    override fun executeOnError(error: VolleyError) {
        deviceCreationListener.onDeviceCreationError(error)
    }
}
