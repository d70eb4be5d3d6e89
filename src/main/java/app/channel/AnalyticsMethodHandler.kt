/*
 * Serves Flutter method-channel calls by mapping each method name to an SdkEvent and driving the
 * Mixpanel client held on the plugin. INITIALIZE creates and stores the client; the other events
 * reach it through safe calls, so before initialization they do nothing yet still report success.
 */
package app.channel

import android.app.Activity
import com.mixpanel.android.mpmetrics.MixpanelAPI
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject

internal class AnalyticsMethodHandler(private val plugin: AnalyticsPlugin, private val activity: Activity) : MethodChannel.MethodCallHandler {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (SdkEvent.valueOf(call.method)) {
            SdkEvent.INITIALIZE -> {
                val token = call.argument<String>("token")
                plugin.client = MixpanelAPI.getInstance(activity.applicationContext, token)
                result.success(true)
            }
            SdkEvent.DISPOSE -> {
                plugin.client?.flush()
                result.success(true)
            }
            SdkEvent.TRACK -> {
                // A call without eventName throws on the non-null assertion.
                val eventName = call.argument<String>("eventName")!!
                val properties = call.argument<String>("properties")
                // Properties arrive as the text of a JSON object; null or empty text tracks the
                // event without properties.
                if (properties?.isNotEmpty() == true) {
                    plugin.client?.track(eventName, JSONObject(properties))
                } else {
                    plugin.client?.track(eventName)
                }
                result.success(true)
            }
            SdkEvent.TIME_EVENT -> {
                val eventName = call.argument<String>("eventName")!!
                plugin.client?.timeEvent(eventName)
                result.success(true)
            }
            else -> result.notImplemented()
        }
    }
}
