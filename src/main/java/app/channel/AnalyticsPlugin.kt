/*
 * Holds the optional Mixpanel client that its handler shares; registerWith attaches that handler
 * to the "flutter_analytics_plugin" channel on a Flutter view.
 */
package app.channel

import android.app.Activity
import com.mixpanel.android.mpmetrics.MixpanelAPI
import io.flutter.plugin.common.MethodChannel
import io.flutter.view.FlutterView

class AnalyticsPlugin {
    var client: MixpanelAPI? = null

    fun registerWith(view: FlutterView, activity: Activity) {
        MethodChannel(view, "flutter_analytics_plugin")
                .setMethodCallHandler(AnalyticsMethodHandler(this, activity))
    }

    companion object
}
