package com.brarilia.hg_flutter

import accountbackend.AccountBackend
import android.content.Context
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.NetworkInfo
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import app.channel.model.OAuthDataStore
import app.channel.model.UserSession
import app.discovery.NetworkScanner
import app.discovery.ScanState
import app.oauth.environment.OAuthEnvironment
import app.upnp.device.UpnpScanner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo
import scan.api.DeviceRegistry
import scanhost.MdnsService
import scanhost.ScanBackendServer
import scanhost.SsdpResponder

/**
 * What the app runs among, inside the network namespace: the phone's Wi-Fi "HomeNet" (10.77.0.2,
 * gateway 10.77.0.1), the account and scan backend stand-ins on loopback, a UPnP device (.4, the
 * SSDP target) and a Bonjour service (.3); the app's state starts fresh, as after an install.
 */
class AppHost(accountBackendUp: Boolean = true) {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val account = if (accountBackendUp) AccountBackend(8480, context.getString(R.string.oauth_client_secret), "en") else null
    val scanBackend = ScanBackendServer(8091, context.getString(R.string.scan_api_key), context.getString(R.string.scan_client_id)).start()
    private val upnp = SsdpResponder("10.77.0.4").start()
    private val mdns = MdnsService("10.77.0.3").start()

    init {
        UpnpScanner.activeAddress = "10.77.0.4"
        MainActivity.isHomeGuardSDKInitialized = false
        DeviceRegistry.apiKey = null
        NetworkScanner.state = ScanState.UNINITIALIZED
        OAuthDataStore.deviceData = null
        OAuthDataStore.appInstance = null
        UserSession.setInstance(null)
        OAuthEnvironment.select(OAuthEnvironment.PROD)
        val wifi = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifi.isWifiEnabled = true
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setNetworkId(wifi.addNetwork(WifiConfiguration().apply { SSID = "\"HomeNet\"" }))
        shadowOf(wifi).setConnectionInfo(info)
        shadowOf(wifi).setDhcpInfo(DhcpInfo().apply { ipAddress = 0x02004D0A; gateway = 0x01004D0A })
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
    }

    fun stop() {
        account?.stop()
        scanBackend.stop()
        upnp.stop()
        mdns.stop()
    }
}
