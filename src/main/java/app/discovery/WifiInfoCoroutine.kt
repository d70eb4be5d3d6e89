package app.discovery

import android.content.Context
import android.net.wifi.WifiManager
import java.lang.ref.WeakReference

internal suspend fun wifiInfoCall(networkId: Int, contextRef: WeakReference<Context>): String {
    val context = contextRef.get()
    // A cleared reference gives null, and the cast to WifiManager then throws instead of returning
    // null.
    val wm: WifiManager = context
        ?.applicationContext
        ?.getSystemService(Context.WIFI_SERVICE) as WifiManager

    return NetworkDetails.getSsidByNetworkId(networkId, wm.configuredNetworks)
}
