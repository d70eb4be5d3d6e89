/*
 * Builds a device list from the current ARP table. Each usable IP and MAC pair becomes a
 * HomeguardDevice tagged with the current network's SSID. The table is read once for each call.
 */
package arp

import app.discovery.NetworkScanner
import app.discovery.TagHolder
import app.discovery.NetworkDetails.getArpTable
import app.backend.model.HomeguardDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

class ArpScanner : TagHolder() {

    /**
     * Declares an IO-dispatcher scope, but readDevices itself runs synchronously on the caller's
     * thread.
     */
    class Scanner : CoroutineScope {
        override val coroutineContext: CoroutineContext
            get() = Dispatchers.IO

        fun readDevices(): List<HomeguardDevice> {
            val arpTable = getArpTable()
            val devices = mutableListOf<HomeguardDevice>()
            for (mapFile in arpTable) {
                // Skips blank keys, the gateway's entry (added on its own), and
                // entries whose hardware address is all zeros.
                if (mapFile.key.isNotEmpty() && mapFile.key != NetworkScanner.currentNetworkDetails.gatewayIp && mapFile.value != "00:00:00:00:00:00")
                    devices.add(
                        HomeguardDevice(
                            networkSsid = NetworkScanner.currentNetworkDetails.networkSsid,
                            mac = mapFile.value,
                            ip = mapFile.key
                        )
                    )
            }
            // The list follows the ARP map's iteration order and is empty when no entry passes the
            // filter.
            return devices
        }
    }

    companion object {
        val scanner = Scanner()
        /**
         * The tag comes from the nested Scanner class, not from ArpScanner.
         */
        val TAG: String? = Scanner::class.java.simpleName

    }
}
