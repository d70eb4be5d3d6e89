package com.brarilia.hg_flutter

import accountbackend.AccountBackend
import android.content.Context
import app.channel.model.OAuthDataStore
import app.channel.model.UserSession
import app.discovery.NetworkScanner
import app.discovery.ScanState
import app.discovery.connectWifi
import app.oauth.environment.OAuthEnvironment
import app.upnp.device.UpnpScanner
import org.robolectric.RuntimeEnvironment
import scan.api.DeviceRegistry
import scanhost.MdnsService
import scanhost.ScanBackendServer
import scanhost.SsdpResponder

/**
 * What the app runs among, inside the network namespace: the phone's Wi-Fi "HomeNet" (10.77.0.2,
 * gateway 10.77.0.1), the account and scan backend stand-ins on loopback, a UPnP device (.4, the
 * SSDP target) and a Bonjour service (.3); the app's state starts fresh, as after an install.
 */
class AppHost {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The account backend listens on 8480 and uses the app's own client secret, so the app's OAuth
     * requests match it.
     */
    private val account = AccountBackend(8480, context.getString(R.string.oauth_client_secret), "en")
    /**
     * The scan backend listens on 8091 with the app's key and client id, and it is exposed so
     * tests can reach it.
     */
    val scanBackend = ScanBackendServer(8091, context.getString(R.string.scan_api_key), context.getString(R.string.scan_client_id)).start()
    private val upnp = SsdpResponder("10.77.0.4").start()
    private val mdns = MdnsService("10.77.0.3").start()

    /**
     * Clears static state left by earlier tests so each AppHost starts fresh. The UPnP address
     * must match the SSDP responder above.
     */
    init {
        UpnpScanner.activeAddress = "10.77.0.4"
        MainActivity.isHomeGuardSDKInitialized = false
        DeviceRegistry.apiKey = null
        NetworkScanner.state = ScanState.UNINITIALIZED
        OAuthDataStore.deviceData = null
        OAuthDataStore.appInstance = null
        UserSession.setInstance(null)
        OAuthEnvironment.select(OAuthEnvironment.PROD)
        connectWifi(true)
    }

    /**
     * Stops all four servers. The ports are fixed, so each AppHost must be stopped before the next
     * one starts.
     */
    fun stop() {
        account.stop()
        scanBackend.stop()
        upnp.stop()
        mdns.stop()
    }
}
