/*
 * Gathers device and network facts for the channel code from platform services, plus a hashing
 * helper that turns address text into a stable id. The methods keep no state and can be called in
 * any order. The address lookups swallow exceptions and return null.
 */
package app.channel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.location.LocationManager
import android.net.wifi.WifiManager
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.UnknownHostException
import java.security.MessageDigest

internal object DeviceInfo {
    const val SHA_ALGORITHM_VERSION = "SHA-256"

    /**
     * Hashes networkSsid followed by deviceIpAddress, so the same pair always gives the same
     * 64-character lowercase hex string.
     */
    internal fun generateDeviceId(
        deviceIpAddress: String,
        networkSsid: String = "",
    ): String = MessageDigest
            .getInstance(SHA_ALGORITHM_VERSION)
            .digest((networkSsid + deviceIpAddress).toByteArray())
            .joinToString("") {
                // Each signed byte prints as two hex digits, so -1 becomes ff and 10 becomes 0a.
                String.format("%02x", it)
            }

    fun getDeviceIpAddress(): String? {
        try {
            val networkInterfaces = NetworkInterface.getNetworkInterfaces()
            while (networkInterfaces.hasMoreElements()) {
                val networkInterface = networkInterfaces.nextElement()
                val ads = networkInterface.inetAddresses
                while (ads.hasMoreElements()) {
                    val ad = ads.nextElement()
                    if (ad.isLoopbackAddress) continue

                    if (ad is Inet4Address) {
                        val hostAddress = ad.hostAddress
                        if (hostAddress.isNotEmpty()) {
                            // The first IPv4 address found wins, in the order NetworkInterface
                            // reports them; IPv6 addresses are ignored.
                            return hostAddress
                        }
                    }
                }
            }
            return null
        } catch (ex: Exception) {
            // Any failure, such as a SecurityException, gives null as if no address existed.
            return null
        }

    }

    fun getGatewayIpAddress(applicationContext: Application): String? {
        var ip: String? = null

        try {
            val wifi = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val dhcp = wifi.dhcpInfo
            // The gateway's address is an int with the lowest byte first, converted below.
            val intAddr = dhcp.gateway
            val inetAddr = intToInetAddress(intAddr)
            ip = inetAddr.hostAddress
        } catch (ex: Exception) {
        }

        return ip
    }

    // The int holds the address bytes with the lowest byte first.
    fun intToInetAddress(addr: Int): InetAddress {
        // Example: 0x0101A8C0 yields bytes C0, A8, 01, 01, that is 192.168.1.1.
        val byteAddr = byteArrayOf((addr and 0xFF).toByte(), (addr shr 8 and 0xFF).toByte(), (addr shr 16 and 0xFF).toByte(), (addr shr 24 and 0xFF).toByte())
        try {
            return InetAddress.getByAddress(byteAddr)
        } catch (ex: UnknownHostException) {
            // getByAddress throws only for an illegal array length, and this array always has four
            // bytes.
            throw AssertionError()
        }

    }

    fun isLocationEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the GPS provider is checked, so network-based location alone reports false.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    fun readFileFromRawDirectory(resId: Int, activity: Activity): String {
        val inputStream: InputStream = activity.resources.openRawResource(resId)
        var os: ByteArrayOutputStream? = null
        try {
            // The buffer is sized by available() and filled with a single read.
            val bArray = ByteArray(inputStream.available())
            inputStream.read(bArray)
            os = ByteArrayOutputStream()
            os.write(bArray)
            os.close()
            inputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // The bytes are decoded with the platform's default charset.
        return os!!.toString()
    }
}
