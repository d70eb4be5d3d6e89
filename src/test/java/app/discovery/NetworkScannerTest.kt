/*
 * Runs the scanner's public entry points under Robolectric against a local backend server on port
 * 8091, started fresh for each test, and against real SSDP and mDNS responders at the namespace's
 * addresses. setUp clears shared singleton state: the registry's API key and the scanner's state.
 * It also fakes a connected Wi-Fi, so every test starts unverified. verifyCredentials must succeed
 * before startScan, fetchDevices or updateDevice get anything but a refusal or a 401. Results come
 * back through callbacks posted to the main looper, so idleUntil pumps that looper alongside
 * wall-clock time until a result arrives.
 */
package app.discovery

import android.content.Context
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.NetworkInfo
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Looper
import app.R
import app.backend.model.DeviceCategory
import app.backend.model.DeviceType
import app.backend.model.DeviceUpdateRequest
import app.backend.model.EnhancedRecognizedDevice
import app.backend.model.HomeguardDevice
import app.upnp.device.UpnpScanner
import discovery.listener.ResultCallback
import discovery.listener.ScanListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo
import scan.api.DeviceRegistry
import scanhost.MdnsService
import scanhost.ScanBackendServer
import scanhost.SsdpResponder
import java.util.concurrent.TimeUnit

/** The scan SDK's jobs, run as MainActivity runs them, inside the test's network namespace. */
@RunWith(RobolectricTestRunner::class)
class NetworkScannerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The key and client id come from string resources and are also handed to the backend server,
     * so the server accepts exactly this pair and verify("wrong-key") is rejected.
     */
    private val apiKey = context.getString(R.string.scan_api_key)
    private val clientId = context.getString(R.string.scan_client_id)
    private lateinit var backend: ScanBackendServer

    @Before
    fun setUp() {
        // A new server for each test, stopped in tearDown; start() yields the server that is kept
        // here.
        backend = ScanBackendServer(8091, apiKey, clientId).start()
        // Both the key and the state are process-wide singletons that outlive a test. Clearing
        // them makes verifyCredentials do the full Wi-Fi and backend check instead of answering
        // from a key left over from an earlier test.
        DeviceRegistry.apiKey = null
        NetworkScanner.state = ScanState.UNINITIALIZED
        // Every test starts connected; tests that need Wi-Fi down call connectWifi(false)
        // themselves.
        connectWifi(true)
    }

    @After
    fun tearDown() = backend.stop()

    /** Runs the main looper (and its clock) along with real time until done() or 60 s. */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            // The sleep lets background socket threads progress in real time, while idleFor
            // advances the main looper's clock by the same 50 ms, so posted callbacks and timers
            // run.
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
        }
        // done() is checked again, so running out of time fails the test instead of returning with
        // no result.
        assertTrue("timed out", done())
    }

    /**
     * Makes verifyCredentials synchronous: the result arrives through a callback after a backend
     * round-trip, so the looper is pumped until it is set. The !! cannot fail, because idleUntil
     * asserts done() before returning.
     */
    private fun verify(key: String = apiKey): ConnectResult {
        var result: ConnectResult? = null
        NetworkScanner.verifyCredentials(context, key, clientId) { result = it }
        idleUntil { result != null }
        return result!!
    }

    /**
     * Records listener calls. events keeps "started" and error names in order, found keeps the IPs
     * reported one at a time, and finished keeps the final list. found is guarded with
     * synchronized so that concurrent onDeviceFound calls do not corrupt it.
     */
    private class Recorder : ScanListener {
        val events = mutableListOf<String>()
        val found = mutableListOf<String>()
        var finished: List<HomeguardDevice?>? = null
        override fun onScanStarted() { events.add("started") }
        override fun onDeviceFound(device: HomeguardDevice) { synchronized(found) { found.add(device.ip) } }
        override fun onError(error: ScanError) { events.add(error.name) }
        override fun onScanFinished(devices: List<HomeguardDevice?>, isFinal: Boolean) { finished = devices }
    }

    @Test
    fun verifyCredentialsAuthenticatesAgainstTheBackend() {
        // A rejected key leaves the scanner UNINITIALIZED; only a successful check moves it to
        // IDLE.
        assertEquals(ConnectResult.FAILURE_AUTHENTICATION_ERROR, verify("wrong-key"))
        assertEquals(ScanState.UNINITIALIZED, NetworkScanner.state)
        assertEquals(ConnectResult.SUCCESS, verify())
        assertEquals(ScanState.IDLE, NetworkScanner.state)
        // already valid: answered at once, without Wi-Fi or backend
        backend.stop()
        connectWifi(false)
        var result: ConnectResult? = null
        NetworkScanner.verifyCredentials(context, apiKey, clientId) { result = it }
        // No looper was pumped, so a non-null result here shows the held key answers
        // synchronously, before any Wi-Fi or network check.
        assertEquals(ConnectResult.SUCCESS, result)
    }

    @Test
    fun verifyCredentialsNeedsWifi() {
        connectWifi(false)
        var result: ConnectResult? = null
        NetworkScanner.verifyCredentials(context, apiKey, clientId) { result = it }
        // A missing Wi-Fi connection is reported synchronously, without idling the looper.
        assertEquals(ConnectResult.FAILURE_NO_WIFI, result)
    }

    @Test
    fun startScanRefusesWhenItCannotRun() {
        val listener = Recorder()
        // The first call fails as not verified. Forcing SCANNING then trips the already-running
        // check. The third call still has state SCANNING, yet reports NO_WIFI_CONNECTED, so the
        // Wi-Fi check comes before the already-running check.
        NetworkScanner.startScan(context, listener)
        NetworkScanner.state = ScanState.SCANNING
        NetworkScanner.startScan(context, listener)
        connectWifi(false)
        NetworkScanner.startScan(context, listener)
        assertEquals(listOf("NOT_INITIALIZED", "SCAN_ALREADY_RUNNING", "NO_WIFI_CONNECTED"), listener.events)
    }

    @Test
    fun fullScanReportsOneRecognisedListOrderedByAddress() {
        // Real responders bound to namespace addresses, stopped in finally so a failing assertion
        // does not leave their sockets open for later tests.
        val upnp = SsdpResponder("10.77.0.4").start()
        val mdns = MdnsService("10.77.0.3").start()
        UpnpScanner.activeAddress = "10.77.0.4" // the SSDP target: the namespace's UPnP device
        try {
            assertEquals(ConnectResult.SUCCESS, verify())
            val listener = Recorder()
            NetworkScanner.startScan(context, listener, 8000)
            idleUntil { listener.finished != null }
            // Only "started" means no error was reported during the scan.
            assertEquals(listOf("started"), listener.events)
            assertEquals(listOf("10.77.0.3"), listener.found) // UPnP devices come in the final list only
            val devices = listener.finished!!.filterNotNull().associateBy { it.ip }
            // The final list is sorted by address. It includes the gateway, the phone itself and
            // .5, which answer neither mDNS nor SSDP, alongside the two discovered hosts.
            assertEquals(listOf("10.77.0.1", "10.77.0.2", "10.77.0.3", "10.77.0.4", "10.77.0.5"),
                listener.finished!!.map { it!!.ip })
            // Every device in the final list carries a deviceId.
            assertTrue(devices.values.all { it.deviceId != null })
            // the gateway: no ARP entry, so a generated MAC
            assertTrue(devices["10.77.0.1"]!!.mac!!.startsWith("FF:FF:FF:FF:FF:"))
            // The phone's own entry takes the Wi-Fi MAC from NetworkDetails rather than an ARP
            // entry.
            assertEquals(NetworkDetails.getWifiMacAddress(), devices["10.77.0.2"]!!.mac)
            with(devices["10.77.0.3"]!!) { // Bonjour: its placeholder MAC replaced by the ARP entry's
                assertEquals("02:77:00:00:00:03", mac)
                assertEquals("office-printer", hostname)
                assertEquals(listOf("_ipp._tcp."), bonjourData!!.services[0].txt)
                // Subcategory 31 in category 3 matches the backend's Printer type checked in the
                // device-types test.
                assertEquals(31, deviceSubcategoryId)
                assertEquals(3, deviceCategoryId)
            }
            with(devices["10.77.0.4"]!!) { // UPnP, with its description's data
                assertEquals("AcmeTV 55", upnpServices!![0].modelName)
                assertEquals("urn:schemas-upnp-org:device:MediaRenderer:1", upnpServices!![0].deviceType)
                assertEquals("Living Room TV", bestName)
                assertEquals("Acme", brand)
                assertEquals(21, deviceSubcategoryId)
            }
            // .5 is known only through its ARP entry, yet it still carries a brand.
            assertEquals("02:77:00:00:00:05", devices["10.77.0.5"]!!.mac)
            assertEquals("Acme Devices", devices["10.77.0.5"]!!.brand)
            // The end of the scan returns the state to IDLE, which the second startScan below
            // needs.
            assertEquals(ScanState.IDLE, NetworkScanner.state)

            // the printer's service is gone: the next scan knows it from ARP only
            mdns.stop()
            val next = Recorder()
            NetworkScanner.startScan(context, next, 5000)
            idleUntil { next.finished != null }
            // With the responder gone, bonjourData for .3 is null, so mDNS data from the previous
            // scan is not carried over.
            assertEquals(null, next.finished!!.first { it!!.ip == "10.77.0.3" }!!.bonjourData)
        } finally {
            upnp.stop()
            mdns.stop()
        }
    }

    @Test
    fun deviceTypesAndCategoriesComeForTheDevicesLanguage() {
        assertEquals(ConnectResult.FAILURE_AUTHENTICATION_ERROR, verify("wrong-key"))
        var types: Pair<Int, List<DeviceType>>? = null
        NetworkScanner.fetchDevices(ResultCallback { types = it })
        idleUntil { types != null }
        // Before a valid key, fetchDevices answers 401 with an empty list through the callback
        // rather than throwing.
        assertEquals(401 to emptyList<DeviceType>(), types)
        assertEquals(ConnectResult.SUCCESS, verify())
        types = null
        var categories: Pair<Int, List<DeviceCategory>>? = null
        // Both requests are in flight together; the looper is pumped until both callbacks have
        // fired.
        NetworkScanner.fetchDevices(ResultCallback { types = it })
        NetworkScanner.fetchDeviceInfos(ResultCallback { categories = it })
        idleUntil { types != null && categories != null }
        assertEquals(200, types!!.first)
        assertEquals(DeviceType(31, "Printer", 3, true), types!!.second.first { it.subcategoryId == 31 })
        assertEquals(200, categories!!.first)
        // Indexing [2] relies on the backend returning categories in its own order, with Office
        // third.
        assertEquals(DeviceCategory(3, "Office"), categories!!.second[2])
    }

    @Test
    fun customCategoryIsSavedForARecognisedDevice() {
        assertEquals(ConnectResult.SUCCESS, verify())
        val network = app.backend.model.Network("HomeNet", "10.77.0.1/24", gatewayIp = "10.77.0.1", gatewayMac = "02:77:00:00:00:01")
        val printer = HomeguardDevice(mac = "02:77:00:00:00:03", ip = "10.77.0.3", hostname = "printer")
        // recognizeDevices is called synchronously here to obtain a deviceId that the backend
        // knows.
        val recognised = DeviceRegistry.recognizeDevices(app.backend.model.ApiRequestPayload("3.0.2", listOf(network), listOf(printer)))!!
        val deviceId = recognised.devices!![0]!!.deviceId!!
        var saved: Pair<Int, EnhancedRecognizedDevice>? = null
        // The custom pair (2, 21) is stored apart from the recognised subcategory 31, which the
        // response keeps.
        NetworkScanner.updateDevice(deviceId, DeviceUpdateRequest(2, 21), ResultCallback { saved = it })
        idleUntil { saved != null }
        assertEquals(200, saved!!.first)
        with(saved!!.second) {
            assertEquals(2 to 21, customDeviceCategoryId to customDeviceSubcategoryId)
            assertEquals(31, deviceSubcategoryId) // the recognition stays
            assertEquals("printer", bestName)
        }
        saved = null
        // An id the backend does not know yields 404 through the callback.
        NetworkScanner.updateDevice("dev-unknown", DeviceUpdateRequest(2, 21), ResultCallback { saved = it })
        idleUntil { saved != null }
        assertEquals(404, saved!!.first)
    }
}

/** The phone's Wi-Fi "HomeNet": 10.77.0.2, gateway 10.77.0.1 (the namespace's addresses). */
fun connectWifi(connected: Boolean, context: Context = RuntimeEnvironment.getApplication()) {
    val wifi = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
    wifi.isWifiEnabled = true
    val info = ShadowWifiInfo.newInstance()
    // addNetwork on the shadow WifiManager returns the network id, which ties the connection info
    // to a configured network named HomeNet. The SSID carries the literal quotes that Android uses
    // for text SSIDs.
    shadowOf(info).setNetworkId(wifi.addNetwork(WifiConfiguration().apply { SSID = "\"HomeNet\"" }))
    shadowOf(wifi).setConnectionInfo(info)
    // DhcpInfo holds IPv4 addresses with the first octet in the lowest byte, so these are the
    // byte-reversed forms of the addresses that intToIp reads from 0x0A4D0002.
    shadowOf(wifi).setDhcpInfo(DhcpInfo().apply { ipAddress = 0x02004D0A; gateway = 0x01004D0A })
    val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // With connected false there is no active network at all, which is what the scanner's Wi-Fi
    // check sees, while the WifiManager still reports its connection info.
    shadowOf(connectivity).setActiveNetworkInfo(if (!connected) null else ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
}
