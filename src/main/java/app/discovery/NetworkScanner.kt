/*
 * Runs local-network discovery and the backend calls around it from a companion object that is
 * itself a CoroutineScope bound to Dispatchers.IO. startScan proceeds only from IDLE. runScan
 * marks the state SCANNING, resets the shared devices list and loads the Wi-Fi details into
 * currentNetworkDetails. It then starts an address sweep alongside Bonjour and UPnP discovery, all
 * reporting through one DedupScanListener. collectDevices later merges those finds with local,
 * gateway and ARP entries, repairs MACs, keeps one entry per IP, enriches them from DeviceRegistry
 * and sorts them. appContext is assigned only in verifyCredentials, so settings() and the
 * authorization request depend on that call having happened first.
 */
package app.discovery

import android.content.Context
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import scan.api.DeviceRegistry
import arp.ArpScanner
import app.discovery.bonjour.BonjourDiscovery
import discovery.listener.ResultCallback
import discovery.listener.ScanListener
import app.upnp.device.UpnpScanner
import app.backend.model.ApiRequestPayload
import app.backend.model.DeviceCategory
import app.backend.model.DeviceType
import app.backend.model.DeviceUpdateRequest
import app.backend.model.EnhancedRecognizedDevice
import app.backend.model.Network
import app.backend.model.HomeguardDevice
import app.backend.model.applyOrderingIdFromIp
import app.discovery.NetworkDetails.generateMacAddress
import app.discovery.NetworkDetails.getDeviceDetails
import app.discovery.NetworkDetails.getMacForIp
import app.discovery.NetworkDetails.getNetworkDetails
import app.discovery.NetworkDetails.getNetworkMaskLength
import app.discovery.NetworkDetails.isWifiConnected
import app.discovery.NetworkDetails.resolveHostName
import app.discovery.NetworkDetails.setMacCounter
import android.net.wifi.WifiManager
import kotlinx.coroutines.Dispatchers
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.InetAddress
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext

class NetworkScanner {

    /**
     * The context holds only Dispatchers.IO, so every launch and async below runs on the IO pool.
     */
    companion object Scanners : CoroutineScope {
        @JvmStatic
        val tag: String = Scanners::class.java.simpleName
        /**
         * DedupScanListener appends to this list during discovery, and runScan clears it at the
         * start of each run.
         */
        val devices = mutableListOf<HomeguardDevice>()
        private lateinit var appContext: Context
        /**
         * startScan reads this value, runScan sets it to SCANNING and DedupScanListener.onError
         * sets it back to IDLE.
         */
        internal var state = ScanState.UNINITIALIZED

        /**
         * Filled by loadNetworkDetails during runScan. addLocalDevices and enrichFromBackend read
         * it, so they throw if no scan has loaded it yet.
         */
        lateinit var currentNetworkDetails: Network

        override val coroutineContext: CoroutineContext
            get() = Dispatchers.IO

        /**
         * Reads positions 0, 2 and 3 of the details list as SSID, gateway IP and gateway MAC; any
         * other shape fails the casts.
         */
        private fun loadNetworkDetails(context: Context) {
            val ssid = getNetworkDetails(context)
            with(ssid[0].second as String) {
                // Quotes around the SSID are removed, so a value of "Home" in quotes becomes Home.
                val networkName = this.replace("\"", "")
                val gatewayIp = ssid[2].second as String
                val routerMac = ssid[3].second as String
                val ipAddress = "${ssid[2].second as String}/24"
                currentNetworkDetails = Network(networkName, ipAddress, gatewayIp = gatewayIp, gatewayMac = routerMac)
            }
        }

        /**
         * The Wi-Fi check comes before the state check, so a disconnected device gets
         * NO_WIFI_CONNECTED whatever the state is.
         */
        fun startScan(context: Context, listener: ScanListener, timeout: Long = 30000) {
            val applicationContext = context.applicationContext
            if (!isWifiConnected(applicationContext)) {
                listener.onError(ScanError.NO_WIFI_CONNECTED)
                return
            }

            var error: ScanError? = null
            when (state) {
                ScanState.SCANNING -> {
                    error = ScanError.SCAN_ALREADY_RUNNING
                }
                ScanState.UNINITIALIZED -> {
                    error = ScanError.NOT_INITIALIZED
                }
                ScanState.IDLE ->
                    runScan(context, listener, timeout)
            }
            // Only the SCANNING and UNINITIALIZED branches set an error, so this call reports at
            // most one error itself.
            error?.let { e -> listener.onError(e) }
        }

        private fun runScan(context: Context, scanListener: ScanListener, timeout: Long) {

            // The state becomes SCANNING before any setup work, so a second startScan made during
            // setup gets SCAN_ALREADY_RUNNING.
            state = ScanState.SCANNING
            scanListener.onScanStarted()
            setMacCounter(0)
            // Clearing the list makes DedupScanListener compare only against IPs found in this
            // run.
            devices.clear()
            val weakContext = WeakReference(context)
            // The context parameter still holds a strong reference here, so get() returns it and
            // the cast succeeds.
            loadNetworkDetails(weakContext.get()?.applicationContext as Context)
            val initializing = AtomicBoolean(true)

            // launchLookup returns as soon as its coroutines are scheduled, so the address sweep
            // overlaps with discovery.
            launchLookup(context)

            // The flag is cleared before the listener is built, so the AtomicBoolean that
            // DedupScanListener receives is already false.
            initializing.set(false)
            val dedupScanListener = DedupScanListener(scanListener, initializing, weakContext)

            // Bonjour and UPnP run as two independent coroutines feeding one listener, so
            // whichever reports an IP first is the entry that is kept.
            launch { bonjourScanCall(context, dedupScanListener) }
            launch {
                upnpScanCall(context, dedupScanListener)
            }

            // runScan returns right after starting the timer and does not wait for any of the
            // coroutines.
            BonjourTimer(this, timeout, 1000L, timeout).start()
        }

        /**
         * One coroutine builds the address list and passes its Deferred to a second one for
         * pinging. The mask length is read on the calling thread before either starts.
         */
        fun launchLookup(context: Context) {
            val weakContext = WeakReference(context)
            val maskSize = getNetworkMaskLength()

            async {
                findAddressesInNetwork(maskSize, weakContext)
            }.let { deferred ->
                launch {
                    pingAddressesCall(deferred)
                }
            }
        }

        /**
         * This bypasses startScan's Wi-Fi and state checks and leaves the devices list untouched.
         */
        internal fun startPassiveScan(context: Context, scanListener: ScanListener) {
            UpnpScanner.scanner.scan(context, scanListener)
        }

        /** The subnet's addresses, from this device's DHCP address and the given mask length. */
        private fun findAddressesInNetwork(maskLength: Int, contextRef: WeakReference<Context>): List<String> {
            // If the context has been collected, the safe calls give null, the cast to
            // WifiManager? keeps it null and an empty list comes back.
            val wifiManager = contextRef.get()?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager?
                ?: return emptyList()
            return NetworkDetails.getIpRange(maskLength, NetworkDetails.getDhcpIpAddress(wifiManager))
        }

        fun settings() = ScanSettings(appContext)

        /**
         * The key and cid are stored on DeviceRegistry before AuthLambda runs. This device's own
         * Wi-Fi IP and MAC are sent with the request.
         */
        private fun AnkoAsyncContext<Scanners>.requestAuthorization(apiKey: String, cid: String, callback: (ConnectResult) -> Unit) {
            DeviceRegistry.apiKey = apiKey
            DeviceRegistry.cid = cid
            val wifiManager = appContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            AuthLambda(NetworkDetails.getOwnIpAddress(wifiManager), NetworkDetails.getWifiMacAddress(), callback).invoke(this)
        }

        /**
         * The fetch blocks the background thread, and uiThread moves only the callback onto the
         * main thread.
         */
        private fun AnkoAsyncContext<Scanners>.loadDeviceTypes(callback: ResultCallback<Pair<Int, List<DeviceType>>>) {
            // The default locale's language code, such as en, is passed to the fetch.
            val result = DeviceRegistry.fetch { it.fetchDeviceTypes(Locale.getDefault().language) }
            uiThread { callback.onResult(result) }
        }

        private fun AnkoAsyncContext<Scanners>.loadDeviceInfos(callback: ResultCallback<Pair<Int, List<DeviceCategory>>>) {
            val result = DeviceRegistry.fetch { it.fetchCategories(Locale.getDefault().language) }
            uiThread { callback.onResult(result) }
        }

        private fun AnkoAsyncContext<Scanners>.sendDeviceUpdate(deviceId: String, deviceDetails: DeviceUpdateRequest, callback: ResultCallback<Pair<Int, EnhancedRecognizedDevice>>) =
            DeviceUpdateAction(deviceId, deviceDetails, callback).invoke(this)

        /**
         * appContext is set on every path. Valid credentials succeed at once without checking
         * Wi-Fi, a missing Wi-Fi connection fails straight away, and only the remaining case
         * starts background work.
         */
        fun verifyCredentials(context: Context, apiKey: String, cid: String, callback: (ConnectResult) -> Unit) {
            appContext = context.applicationContext
            if (DeviceRegistry.hasValidCredentials(apiKey, cid)) {
                callback.invoke(ConnectResult.SUCCESS)
            } else {
                if (!isWifiConnected(context)){
                    callback.invoke(ConnectResult.FAILURE_NO_WIFI)
                } else {
                    doAsync {
                        requestAuthorization(apiKey, cid, callback)
                    }
                }
            }
        }

        /**
         * Appends this phone's own entry and a gateway entry built from currentNetworkDetails. The
         * gateway entry's hostname is resolved from the gateway IP on the calling thread.
         */
        private fun addLocalDevices(context: Context, devices: MutableList<HomeguardDevice>) {
            Log.d(tag, "Discoevered devices size  ${devices.size}")
            devices.add(getDeviceDetails(context))
            Log.d(tag, "Discoevered devices size new  ${devices.size}")
            devices.add(HomeguardDevice(currentNetworkDetails.networkSsid, currentNetworkDetails.gatewayMac, currentNetworkDetails.gatewayIp, hostname = resolveHostName(currentNetworkDetails.gatewayIp)))
        }

        internal fun fetchDevices(callback: ResultCallback<Pair<Int, List<DeviceType>>>) {
            doAsync {
                loadDeviceTypes(callback)
            }
        }

        internal fun fetchDeviceInfos(callback: ResultCallback<Pair<Int, List<DeviceCategory>>>) {
            doAsync {
                loadDeviceInfos(callback)
            }
        }

        internal fun updateDevice(deviceId: String, deviceDetails: DeviceUpdateRequest, callback: ResultCallback<Pair<Int, EnhancedRecognizedDevice>>) {
            doAsync {
                sendDeviceUpdate(deviceId, deviceDetails, callback)
            }
        }

        /**
         * Each address gets a reachability probe with a 50 ms timeout, and the result is only
         * logged. An IOException from isReachable leaves the loop and propagates to the caller.
         */
        @Throws(IOException::class)
        internal fun pingAddresses(addressList: List<String>) {
            Log.d(tag, "IP's in network: ${addressList.size}")
            addressList.forEach {
                val address = InetAddress.getByName(it)
                Log.d("Evaluate", "Address --> $it" + " is reachable ${address.isReachable(50)}")
            }
        }

        /**
         * Mutates the list passed in: local and ARP entries are appended after the Bonjour
         * entries, and that order decides which entry survives the dedup by IP.
         */
        internal fun collectDevices(context: Context, bonjourDeviceList: MutableList<HomeguardDevice>): List<HomeguardDevice> {

            addLocalDevices(context, bonjourDeviceList)
            val arpDevices = ArpScanner.scanner.readDevices()

            bonjourDeviceList.addAll(arpDevices)

            // A placeholder "FF:FF:FF:FF:FF:" MAC takes the real MAC reported for the same IP
            for (device in bonjourDeviceList)
                for (device2 in bonjourDeviceList) {
                    if (device2.ip == device.ip && !(device2.mac?.startsWith("FF:FF:FF:FF:FF:", false) as Boolean) && device.mac?.startsWith("FF:FF:FF:FF:FF:") as Boolean) {
                        Log.d(tag, "***** Found ips with different mac")
                        device.mac = device2.mac
                    }
                }

            val uniqueDevices = mutableSetOf<String>()

            // Set.add returns false for an IP already seen, so the filter keeps the first entry
            // for each IP in list order. For example, a Bonjour entry wins over an ARP entry with
            // the same IP.
            val uniqueList = bonjourDeviceList.filter { uniqueDevices.add(it.ip) }

            uniqueList.forEach {
                // An all-zero MAC is first replaced with the MAC looked up for that IP. Any MAC
                // still null or empty then gets a generated one before backend matching.
                if (it.mac == "00:00:00:00:00:00") it.mac = getMacForIp(it.ip)
                if (it.mac.isNullOrEmpty()) it.mac = generateMacAddress()
            }

            uniqueList.forEach {
                it.applyOrderingIdFromIp()
            }

            // The returned list is ignored because enrichFromBackend updates these same device
            // objects in place.
            uniqueList.enrichFromBackend()

            return uniqueList.sortedWith(DeviceOrderComparator())
        }

        /**
         * Sends every device together with currentNetworkDetails in one request. Recognition
         * fields are copied onto each local device whose MAC matches case-insensitively, so AA:BB
         * matches aa:bb. A null response or an empty device list leaves all devices unchanged.
         */
        private fun List<HomeguardDevice>.enrichFromBackend(): List<HomeguardDevice> {
            val apiRequestPayload = ApiRequestPayload(sdkVersion = "3.0.2", networks = listOf(currentNetworkDetails), homeguardDevices = this)
            val responseJsonString = DeviceRegistry.recognizeDevices(apiRequestPayload)
            Log.d(tag, "Backend Response for Bonjour: $responseJsonString")

            if (responseJsonString != null) {
                if (!responseJsonString.devices.isNullOrEmpty()) {
                    for (backendDevice in responseJsonString.devices!!.filterNotNull()) {
                        Log.d(tag, "Backend device MAC : ${backendDevice.mac}")
                        for (device in this) {
                            // Because the comparison is null-safe, a null backend MAC equals a
                            // null local MAC.
                            if (backendDevice.mac?.toLowerCase() == device.mac?.toLowerCase()) {
                                device.apply {
                                    // When recognition is null, these fields are all set to null,
                                    // while deviceId is still copied from the backend entry.
                                    brand = backendDevice.recognition?.brand
                                    model = backendDevice.recognition?.model
                                    deviceSubcategoryId = backendDevice.recognition?.deviceSubcategoryId
                                    rank = backendDevice.recognition?.rank
                                    deviceCategoryId = backendDevice.recognition?.deviceCategoryId
                                    deviceId = backendDevice.deviceId
                                    bestName = backendDevice.recognition?.bestName
                                    Log.d(tag, "Enhanced device data:  $this")
                                }
                            }
                        }
                    }
                }
            }
            return this
        }

        /**
         * Like startPassiveScan, this skips the state checks and does not clear devices.
         */
        internal fun startPassiveBonjourScan(context: Context, dedupScanListener: ScanListener) {
            BonjourDiscovery.startScan(context.applicationContext, dedupScanListener)
        }
    }
}
