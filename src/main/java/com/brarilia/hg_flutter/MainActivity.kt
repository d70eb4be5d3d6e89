/*
 * Hosts the Flutter view and links it to native code: onCreate loads the stored user, then
 * registers the method channel handler, the event channel stream handler and the analytics plugin.
 * As the scan SDK's listener it tracks the devices found in the current scan and turns each scan
 * callback into a FingerprintingSnapshot, serialised with the app Gson and pushed to the event
 * sink on the UI thread. initializeHomeGuardSDK and doOAuthCheckup start the SDK credential check
 * and the OAuth sign-in with values from string resources.
 */
package com.brarilia.hg_flutter

import android.os.Bundle
import app.backend.model.HomeguardDevice
import app.channel.AnalyticsPlugin
import app.channel.FingerprintStreamHandler
import app.channel.FingerprintingSnapshot
import app.channel.HomeGuardInitAction
import app.channel.LocationSettingsActivity
import app.channel.LogLoginStateAction
import app.channel.NativeMethodHandler
import app.channel.OauthInitCallback
import app.channel.ScannedDevice
import app.channel.appGson
import app.channel.model.OAuthDataStore
import app.channel.model.UserSession
import app.discovery.NetworkScanner
import app.discovery.ScanError
import com.android.volley.toolbox.Volley
import com.google.gson.GsonBuilder
import discovery.listener.ScanListener
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import oauth.client.OAuthApiUtils

/**
 * The app's start: the Flutter activity whose channels the Dart side calls, and the scan SDK's
 * listener, which streams each scan to the event channel as FingerprintingSnapshot JSON.
 */
class MainActivity : LocationSettingsActivity(), ScanListener {
    @JvmField
    var eventSink: EventChannel.EventSink? = null

    /** The last complete scan's devices (ScannedDevice JSON by IP), which the test-scan call answers. */
    val scannedDevicesByIp = HashMap<String, String>()

    /**
     * Every access is synchronized on the list itself.
     */
    private val foundDevices = mutableListOf<HomeguardDevice>()

    private val gson = GsonBuilder().appGson()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UserSession.loadUser(LogLoginStateAction)
        MethodChannel(flutterView, METHOD_CHANNEL).setMethodCallHandler(NativeMethodHandler(this))
        EventChannel(flutterView, EVENT_CHANNEL).setStreamHandler(FingerprintStreamHandler(this))
        AnalyticsPlugin().registerWith(flutterView, this)
    }

    fun initializeHomeGuardSDK(action: (Boolean) -> Unit) {
        // The flag sits in the companion, so it outlives this activity instance; otherwise the
        // credentials are checked and the action is reached through HomeGuardInitAction.
        if (isHomeGuardSDKInitialized) {
            action(true)
        } else {
            NetworkScanner.verifyCredentials(this, getString(R.string.scan_api_key),
                    getString(R.string.scan_client_id), HomeGuardInitAction(action))
        }
    }

    fun doOAuthCheckup(result: MethodChannel.Result?) {
        OAuthApiUtils.initOAuth(this, false, getString(R.string.oauth_client_secret),
                getString(R.string.oauth_client_id), getString(R.string.oauth_partner),
                getString(R.string.oauth_app_acronym), OAuthDataStore(), "", Volley.newRequestQueue(this),
                OauthInitCallback(result), null, null, null, null)
    }

    fun sendFingerprintingErrorEvent(message: String) = send(FingerprintingSnapshot(true, null, false, message))

    override fun onScanStarted() {
        synchronized(foundDevices) { foundDevices.clear() }
    }

    override fun onDeviceFound(device: HomeguardDevice) {
        // Adding and copying happen under the same lock, so each snapshot lists exactly the
        // devices found so far; for example, the third callback sends three.
        val devices = synchronized(foundDevices) {
            foundDevices.add(device)
            foundDevices.map(::ScannedDevice)
        }
        send(FingerprintingSnapshot(false, devices, true, null))
    }

    override fun onError(error: ScanError) = sendFingerprintingErrorEvent(error.name)

    override fun onScanFinished(devices: List<HomeguardDevice?>, isFinal: Boolean) {
        val scanned = devices.filterNotNull().map(::ScannedDevice)
        // Only a final result replaces scannedDevicesByIp, which is cleared first so that devices
        // missing from it are gone; interim results are only streamed.
        if (isFinal) {
            scannedDevicesByIp.clear()
            scanned.forEach { scannedDevicesByIp[it.ip] = gson.toJson(it) }
        }
        send(FingerprintingSnapshot(isFinal, scanned, true, null))
    }

    /** Events reach the sink on the main thread; a cancelled stream has no sink. */
    private fun send(snapshot: FingerprintingSnapshot) {
        // Serialising happens on the calling thread, and only the sink call is posted to the UI
        // thread.
        val json = gson.toJson(snapshot)
        runOnUiThread { eventSink?.success(json) }
    }

    companion object {
        const val METHOD_CHANNEL = "hg_flutter/native"
        const val EVENT_CHANNEL = "hg_flutter/fingerprinting"
        var isHomeGuardSDKInitialized = false
    }
}
