/*
 * Reports OAuth initialization to Flutter: success answers true, and both error overloads log the
 * message and answer false.
 */
package app.channel

import com.android.volley.VolleyError
import com.brarilia.oauth2.model.listener.OauthInitListener
import io.flutter.plugin.common.MethodChannel

internal class OauthInitCallback(val result: MethodChannel.Result?) : OauthInitListener {
    override fun onInitError(error: VolleyError, type: String) {
        DebugLogger.log("onInitError $type - ${error.message}")
        result?.success(false)
    }

    override fun onInitSuccess() {
        DebugLogger.log("onInitSuccess")
        result?.success(true)
    }

    /**
     * This overload accepts a null error, so the message is read with a safe call.
     */
    override fun onInitError(error: VolleyError?) {
        DebugLogger.log("onInitError ${error?.message}")
        result?.success(false)
    }
}
