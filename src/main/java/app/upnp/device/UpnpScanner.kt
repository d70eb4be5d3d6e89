/*
 * Sends one M-SEARCH datagram and reads UDP replies for about four seconds. Each reply starting
 * with "HTTP/1.1 200" becomes a UpnpDevice, which is registered, turned into a HomeguardDevice,
 * reported to the listener and merged into a list by IP. A Wi-Fi multicast lock is held during the
 * scan, and the ARP table is loaded in parallel to supply MAC addresses. The socket and the
 * request, port and address to use live in the companion, so they are shared by every scan.
 */
package app.upnp.device

import android.content.Context
import android.net.wifi.WifiManager
import android.util.Log
import scan.api.DeviceRegistry
import app.discovery.NetworkScanner
import app.discovery.TagHolder
import app.discovery.NetworkDetails.generateMacAddress
import app.discovery.NetworkDetails.getArpTable
import discovery.listener.ScanListener
import app.backend.model.DhcpOptions
import app.backend.model.HomeguardDevice
import app.backend.model.UpnpData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap

class UpnpScanner : TagHolder() {

    class Scanner {
        /**
         * Runs the whole discovery on the calling thread, which blocks until the receive loop
         * ends.
         */
        fun scan(context: Context, listener: ScanListener) {
            val manager: WifiManager =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            runDiscovery(manager, listener)

        }

        fun runDiscovery(manager: WifiManager, listener: ScanListener) {


            // Wi-Fi may drop multicast traffic without this lock. It is released only after the
            // socket is closed.
            val lock: WifiManager.MulticastLock = manager.createMulticastLock(lockTag)
            lock.acquire()
            val discoveredDevices = arrayListOf<HomeguardDevice>()
            // A concurrent map is used because a coroutine fills it while the loop below reads it.
            // IPs not yet loaded get a generated MAC.
            val arpTable = ConcurrentHashMap<String, String>()
            GlobalScope.launch(Dispatchers.IO) {
                arpTable.putAll(getArpTable())
            }

            try {
                val mAddress: InetAddress = InetAddress.getByName(activeAddress)
                // An open socket from an earlier scan is reused. Otherwise a new socket is created
                // unbound, so reuseAddress can be set before binding to the local port.
                if (socket == null || socket?.isClosed as Boolean) {

                    socket = DatagramSocket(null)
                    (socket as DatagramSocket).apply {
                        reuseAddress = true
                        broadcast = true
                        bind(InetSocketAddress(activePort))
                    }
                }
                val buf = activeSearchRequest.toByteArray(Charsets.UTF_8)
                // The request is ASCII, so its character count equals its byte count.
                var sp = DatagramPacket(buf, activeSearchRequest.length, mAddress, activePort)
                socket?.send(sp)
                // receive() would otherwise block forever once no more responses arrive
                socket?.soTimeout = 4 * 1000
                val t = System.currentTimeMillis()
                // The window starts before the first receive. A receive can still wait up to its
                // own four-second timeout, so one scan can take close to eight seconds.
                while (((System.currentTimeMillis() - t) < 4 * 1000)) {
                    // Replies longer than 1024 bytes are cut to that size.
                    val bytes = ByteArray(1024)
                    val p = DatagramPacket(bytes, bytes.size)
                    socket?.receive(p)

                    val response = String(p.data, 0, p.length, Charsets.UTF_8)
                    Log.d(tag, "Upnp device response --> $response")
                    // For example, "HTTP/1.1 200 OK" becomes "HTTP/1.1 200". Any other status line
                    // is skipped.
                    val httpVersion = response.take(12).uppercase()
                    if (httpVersion == "HTTP/1.1 200") {
                        val device = UpnpDevice(p.address.hostAddress)
                        device.parseHeaders(response)
                        DeviceRegistry.instance.register(device)
                        val upnpDataList: ArrayList<UpnpData> = arrayListOf()
                        // parseHeaders never sets deviceType, so this list stays empty unless the
                        // device already has one.
                        if (!device.deviceType.isNullOrEmpty()) {
                            upnpDataList.add(
                                UpnpData(
                                    deviceType = device.deviceType,
                                    modelName = device.modelName,
                                    serviceTypeList = mutableListOf(device.st.orEmpty()),
                                    friendlyName = device.friendlyName,
                                    manufacturer = device.manufacturer
                                )
                            )
                        }
                        val hardwareAddress = device.hostAddress
                        // Replies whose IP is missing from the ARP table get a generated MAC
                        // instead.
                        val equivalentMac =
                            arpTable[device.hostAddress] ?: generateMacAddress()
                        val name = device.friendlyName
                        val dhcpOptions = DhcpOptions()
                        val existingDevice = HomeguardDevice(
                            NetworkScanner.currentNetworkDetails.networkSsid,
                            equivalentMac,
                            hardwareAddress,
                            upnpServices = upnpDataList,
                            hostname = name,
                            dhcpData = dhcpOptions
                        )
                        addDevice(discoveredDevices, existingDevice)
                        // The listener hears every reply, including repeats from the same IP. The
                        // merged list is kept separately.
                        listener.onDeviceFound(existingDevice)
                        Log.d(tag, "**** Device enhanced --> $device")

                    }
                }

            } catch (e: IOException) {
                // A receive timeout is also an IOException, so a silent network ends the loop
                // here.
                e.printStackTrace()
            } finally {
                socket?.close()
            }
            lock.release()
            Log.d(tag, "**** Devices Discovered--> ${discoveredDevices.size}")
            // The merged list is reported as final even when the loop ended on an error.
            listener.onScanFinished(discoveredDevices, true)
        }

        private fun addDevice(discoveredDevices: ArrayList<HomeguardDevice>, existingDevice: HomeguardDevice) {
            Log.d(tag, "Existing discovered devices with upnp: ${discoveredDevices.size}")
            if (discoveredDevices.size == 0) {
                discoveredDevices.add(existingDevice)
                return
            }
            val filteredList =
                ArrayList<HomeguardDevice>(discoveredDevices.filter { it.ip == existingDevice.ip })
            if (filteredList.size != 0) {
                existingDevice.upnpServices?.forEach { upnpService ->
                    // a service of a device type that the known entry lacks is added to it
                    if (filteredList[0].upnpServices?.none { it.deviceType == upnpService.deviceType } == true)
                        filteredList[0].upnpServices?.add(upnpService)
                }
            } else
                discoveredDevices.add(existingDevice)

        }
    }

    /**
     * Companion state is shared by every Scanner and persists between scans.
     */
    companion object {
        val scanner = Scanner()
        val tag: String? = UpnpScanner::class.java.simpleName

        var socket: DatagramSocket? = null
        val ssdpAddress = "229.255.255.250"
        val ssdpPort = 1878

        var newLine = "\r\n"
        var multicastAddress = "239.255.255.250"
        var port = 1900
        var lockTag = "Device Multicast Lock"
        /**
         * Both requests ask for root devices with a one-second MX. They differ only in the ST
         * target.
         */
        var upnpSearchRequest =
            "M-SEARCH * HTTP/1.1" + newLine + "HOST: 239.255.255.250:1900" + newLine + "MAN: \"ssdp:discover\"" + newLine + "MX: 1" + newLine + "ST: upnp:rootdevice" + newLine + newLine

        val ssdpSearchRequest =
            "M-SEARCH * HTTP/1.1" + newLine + "HOST: 239.255.255.250:1900" + newLine + "MAN: \"ssdp:discover\"" + newLine + "MX: 1" + newLine + "ST: ssdp:rootdevice" + newLine + newLine
        /**
         * runDiscovery reads these three values, so reassigning them changes the target of the
         * next scan.
         */
        var activeSearchRequest = upnpSearchRequest
        var activePort = port
        var activeAddress = multicastAddress
        const val bufferSize = 1500

    }

}
