/*
 * Adapts Volley's success callback for the device update request by passing each JSONObject reply
 * to resultListener.executeOnSuccess.
 */
package app.network.volley

import com.android.volley.Response
import com.brarilia.oauth2.model.listener.NetworkResultListener
import org.json.JSONObject

class UpdateDeviceSuccessListener<T>(private val resultListener: NetworkResultListener): Response.Listener<JSONObject> {

    override fun onResponse(result: JSONObject) {
        resultListener.executeOnSuccess(result)
    }
}
