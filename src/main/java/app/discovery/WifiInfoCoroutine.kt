package app.discovery

import android.content.Context
import android.net.wifi.WifiManager
import java.lang.ref.WeakReference

internal suspend fun wifiInfoCall(networkId: Int, contextRef: WeakReference<Context>): String {
    val context = contextRef.get()
    // A cleared reference gives no WifiManager, and so an empty SSID.
    val wm: WifiManager = context
        ?.applicationContext
        ?.getSystemService(Context.WIFI_SERVICE) as WifiManager? ?: return ""

    return NetworkDetails.getSsidByNetworkId(networkId, wm.configuredNetworks)
}
