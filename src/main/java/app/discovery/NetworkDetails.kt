/*
 * Collects Wi-Fi facts for this device and its network: own IP and wlan0 MAC, gateway IP, SSID,
 * prefix length, and MACs parsed from the kernel ARP table. getNetworkDetails and getDeviceDetails
 * assemble these into a key/value list or a HomeguardDevice, and getIpRange expands a network id
 * and prefix into dotted addresses. When no real MAC is available, generateMacAddress derives an
 * F-padded one from the shared macCounter, which setMacCounter reseeds.
 */
package app.discovery

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import android.util.Log
import app.backend.model.HomeguardDevice
import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.nio.ByteOrder
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.pow

object NetworkDetails {
    /**
     * Last index taken by generateMacAddress's default argument, which pre-increments it, so from
     * 0 the next default call uses index 1.
     */
    private var macCounter: Long = 0

    /**
     * Gives the hardware address of the interface named wlan0 (any case) as uppercase
     * colon-separated hex, or an empty string when there is no such interface or it has no
     * hardware address.
     */
    fun getWifiMacAddress(): String {
        var mac = ""
        NetworkInterface.getNetworkInterfaces().toList()
            .find { networkInterface ->
                networkInterface.name.equals("wlan0", ignoreCase = true)
            }?.apply {
                val macBytes = this.hardwareAddress ?: return mac
                val res1 = StringBuilder()
                for (b in macBytes) {
                    // Formatter treats a negative byte as unsigned, so -1 becomes FF and every
                    // byte yields two digits.
                    res1.append(String.format("%02X:", b))
                }

                if (res1.isNotEmpty()) {
                    res1.deleteCharAt(res1.length - 1)
                }
                mac = res1.toString()
            }
        return mac
    }

    // converts a 32-bit integer to an IP address in human-readable format
    fun intToIp(i: Int): String {
        val ipAddress = String.format(
            "%d.%d.%d.%d",
            Integer.reverseBytes(i) and 0xff,
            Integer.reverseBytes(i) shr 8 and 0xff,
            Integer.reverseBytes(i) shr 16 and 0xff,
            Integer.reverseBytes(i) shr 24 and 0xff
        )
        Log.d("NetworkDetails", "Net id - IP format :  $ipAddress")
        return ipAddress
    }

    fun getSsidByNetworkId(networkId: Int, wifiNetworks: List<WifiConfiguration>): String {
        val filtered = wifiNetworks.filter { it.networkId == networkId }
        if (filtered.isEmpty()) return ""
        val config = filtered[0]
        return removeQuotes(config.SSID)
    }

    // builds a placeholder MAC address from the given index, padded with F
    fun generateMacAddress(l : Long = ++macCounter): String {
        // Any 48-bit index from 0 to 0xFFFFFFFFFFFF is accepted, otherwise require throws; each
        // call without an argument advances macCounter.
        require(l >= 0 && l <= 0xFFFFFFFFFFFF) { "generateIncrementalMacAddress() - index out of range" }
         var macHex =String.format("%02x", l)
        var macHexBuff = StringBuffer(macHex)
        // Left-pads with F to twelve hex digits, so 01 becomes FFFFFFFFFF01.
        while (macHexBuff.length < 12)
            macHexBuff.insert(0,"F")

        // Colons go in from the right end (positions 10, 8, 6, 4, 2) so earlier indexes do not
        // shift, giving FF:FF:FF:FF:FF:01.
        for (i in macHexBuff.length - 2 downTo 2 step 2)
            macHexBuff.insert(i, ":")

        return macHexBuff.toString().toUpperCase(Locale.getDefault())

    }

    fun getRouterIp(wifiManager: WifiManager): String {
        // The gateway int is decoded low byte first: 0x0100A8C0 yields 192.168.0.1.
        val ipAddress = wifiManager.dhcpInfo.gateway
        val ip = "%d.%d.%d.%d".format(
            ipAddress and 0xff,
            (ipAddress shr 8) and 0xff,
            (ipAddress shr 16) and 0xff,
            (ipAddress shr 24) and 0xff
        )
        Log.d("NetworkDetails", "Router Ip Address: $ip")
        return ip
    }

    /**
     * Strips every double quote and backslash anywhere in the string, not only at its ends.
     */
    fun removeQuotes(receiver: String): String =
        receiver.replace("\"", "").replace("\\", "")

    // generates a range of legitimate IP address from a net id and mask
    fun getIpRange(networkMask: Int, netId: Int): List<String>
    {
        // With networkMask 24 the loop below sets bits 31 to 8, giving 0xFFFFFF00; a prefix of 0
        // leaves the mask 0.
        var mask=0
        // network mask has the most significant bits set to 1 and the rest to 0
        for( i in 0..(networkMask - 1))
            mask = mask or (1 shl (31-i))

        Log.d("NetworkDetails", "Mask = $mask")

        //force the host part to zero
        val netId2 = netId and mask
        // ip range is the broadcast address less the subnet address
        val range = (2.0.pow(32 - networkMask) - 1).toInt()

        var ipList: MutableList<String> = mutableListOf()

        Log.d("NetworkDetails", "netId = $netId2")
        Log.d("NetworkDetails", "range  = $range")

        for( i in 0 until range)
        {
            val hostPart = i
            val ip = intToIp(netId2 or hostPart)
            ipList.add(ip)
            Log.d("NetworkDetails", "Ip to ping converted : $ip")
        }

        return ipList
    }

    /**
     * Returns four pairs whose keys callers must match exactly as spelled; all values stay empty
     * when Wi-Fi is off, and MAC and SSID also stay empty when connectionInfo is null.
     */
    fun getNetworkDetails(context: Context): List<Pair<String, String>> {

        var wifiNetworkSsids = ""
        var deviceMacAddress = ""
        var routerIp = ""
        var routerMac = ""

        // Get WiFi status
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (wifiManager.isWifiEnabled) {
            wifiManager.connectionInfo?.run{
                deviceMacAddress = this@NetworkDetails.getWifiMacAddress()
                wifiNetworkSsids = this@NetworkDetails.getSsidByNetworkId(networkId, wifiManager.configuredNetworks)
                Log.d("NetworkDetails", "SSID: $wifiNetworkSsids")
                Log.d("NetworkDetails", "Device MAC Address: $deviceMacAddress")
            }
            routerIp = getRouterIp(wifiManager)
            // Up to API level 28 the router MAC is read from the ARP table; on later releases a
            // synthetic MAC is generated, which advances macCounter.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && routerIp.isNotEmpty())
                routerMac = getMacForIp(routerIp)
            else
                routerMac = generateMacAddress()
        }

        return listOf(
            "networkSsid" to wifiNetworkSsids,
            "deviceMadAddress" to deviceMacAddress,
            "routerIp" to routerIp,
            "routerMac" to routerMac
        )
    }

    /**
     * On little-endian hardware the bytes are reversed so the first octet sits in the high byte,
     * as intToIp expects: 0x2A00A8C0 becomes 0xC0A8002A for 192.168.0.42.
     */
    fun getDhcpIpAddress(wifiManager: WifiManager): Int =
        if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN))
            (Integer.reverseBytes(wifiManager.dhcpInfo.ipAddress))
        else
            wifiManager.dhcpInfo.ipAddress


    /**
     * Combines the DHCP-assigned IP, the wlan0 MAC (empty if unreadable), manufacturer and model
     * joined by a dash, and the uid kept in NetworkScanner settings.
     */
    fun getDeviceDetails(context: Context) : HomeguardDevice {

        // Get WiFi status
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val deviceIp =  getOwnIpAddress(wifiManager)
        val deviceMac = getWifiMacAddress()
        val deviceManufacturer = Build.MANUFACTURER
        val deviceModel = Build.MODEL
        Log.d("Device Details ", "$deviceIp-$deviceMac-$deviceManufacturer-$deviceModel")
        return HomeguardDevice(
            deviceId = NetworkScanner.settings().getDeviceUid(),
            mac = deviceMac,
            ip = deviceIp,
            brand = "$deviceManufacturer - $deviceModel")
    }

    fun setMacCounter(l : Long) {
        macCounter = l
    }

    /**
     * Takes the MAC from the ARP line whose first dotted-quad equals deviceIp as text; if several
     * lines match the last wins, and no match or a missing file returns an empty string.
     */
    @SuppressWarnings("BlockingMethodInNonBlockingContext")
    fun getMacForIp(deviceIp: String): String {
        var mac = ""
        try {
            val input = BufferedReader(FileReader(File("/proc/net/arp")))
            val ipPattern = Pattern.compile("([0-9]{1,3}\\.){3}([0-9]{1,3})")
            val macPattern = Pattern.compile("(([A-Za-z0-9]{2}:){5}[A-Za-z0-9]{2})")
            input.readLines().forEach {
                Log.d("NetworkDetails", "ARP read $it")
                val ipMatcher = ipPattern.matcher(it)
                if (ipMatcher.find()) {
                    val ipInTable = ipMatcher.group(0)
                    Log.d("NetworkDetails", "Comparison $ipInTable - $deviceIp ${ipInTable == deviceIp }")
                    if (ipInTable == deviceIp) {
                        Log.d("NetworkDetails", "Found a matching ip")
                        val macMatcher = macPattern.matcher(it)
                        if (macMatcher.find())
                            mac = macMatcher.group(0)
                    }
                }
            }
        } catch (ex: FileNotFoundException) {
        }
        return mac
    }

    // returns the ARP table in a map indexed by IP
    fun getArpTable(): MutableMap<String, String> {
        // Maps each ARP line's first IP to its MAC; lines without an IP, such as the header, land
        // under the empty key, and a repeated IP keeps the last MAC. A missing file yields an
        // empty map.
        var ipToMac: MutableMap<String, String> = mutableMapOf()

        try {
            val input = BufferedReader(FileReader(File("/proc/net/arp")))
            input.use { inp ->
                val ipPattern = Pattern.compile("([0-9]{1,3}\\.){3}([0-9]{1,3})")
                val macPattern = Pattern.compile("(([A-Za-z0-9]{2}:){5}[A-Za-z0-9]{2})")
                inp.readLines().forEach {
                    val ipMatcher = ipPattern.matcher(it)
                    val macMatcher = macPattern.matcher(it)
                    var curIp: String = ""
                    var curMac : String = ""
                    if (ipMatcher.find()) {
                        curIp = ipMatcher.group(0).toString()
                    }
                    if (macMatcher.find())
                        curMac = macMatcher.group(0).toString()

                    Log.d("NetworkDetails", "****** Found in ARP --> ip: $curIp | MAC: $curMac")
                    ipToMac[curIp] = curMac

                }
            }
        } catch (e : FileNotFoundException) {
            e.printStackTrace()
        }

        return ipToMac
    }

    fun getNetworkMaskLength(): Int {
        // Keeps the prefix of the last wlan0 address with a prefix of at most 32, which skips a
        // typical IPv6 /64; with none it stays 0, and a SocketException falls back to 24.
        var mask = 0
        try {
            val iface = NetworkInterface.getByName("wlan0")
            for (ifaceAddress in iface.getInterfaceAddresses()) {
                if (ifaceAddress.networkPrefixLength <= 32)
                    mask = ifaceAddress.networkPrefixLength.toInt()
            }
        } catch (ex: SocketException) {
            mask = 24
        }

        Log.d("NetworkDetails", "Network mask = $mask")

        return mask
    }

    fun getOwnIpAddress(wifiManager: WifiManager): String {
        // Decoded low byte first, so 0x2A00A8C0 yields 192.168.0.42.
        val ipAddress = wifiManager.dhcpInfo.ipAddress
        val ip = "%d.%d.%d.%d".format(
            ipAddress and 0xff,
            (ipAddress shr 8) and 0xff,
            (ipAddress shr 16) and 0xff,
            (ipAddress shr 24) and 0xff
        )
        Log.d("NetworkDetails", "Own Ip Address: $ip")
        return ip
    }

    fun resolveHostName(deviceIpAddress: String): String {
        // Empty input returns Unknown; input without four numeric dot-separated parts throws from
        // indexing or toInt.
        if (deviceIpAddress.length == 0)
            return "Unknown"
        val ipArray: List<String> = deviceIpAddress.split(".")
        val ip: InetAddress
        var macandress = ""

            // toByte wraps octets above 127, e.g. 192 becomes -64, which keeps the bit pattern
            // getByAddress needs.
            ip = InetAddress.getByAddress(
                byteArrayOf(
                    ipArray[0].toInt().toByte(),
                    ipArray[1].toInt().toByte(),
                    ipArray[2].toInt().toByte(),
                    ipArray[3].toInt().toByte()
                )
            )
            // hostName does a reverse lookup that may block, and returns the address text when no
            // name resolves.
            macandress = ip.hostName
            Log.d("NetworkDetails", "Host Name is : $macandress")

        return macandress
    }

    fun isWifiConnected(context: Context): Boolean {
        val connManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo: NetworkInfo? = connManager.activeNetworkInfo
        return networkInfo?.let { it.type == ConnectivityManager.TYPE_WIFI } ?: false
    }

    fun getMacFromHostname(hostname: String): String {
        val macPattern = Pattern.compile("(([A-Za-z0-9]{2}:){5}[A-Za-z0-9]{2})")
        val macMatcher = macPattern.matcher(hostname)
        // The first MAC-shaped token in the hostname is returned; otherwise a synthetic MAC, which
        // advances macCounter.
        if (macMatcher.find())
            return macMatcher.group(0).toString()
        else
            return generateMacAddress()
    }
}
