/*
 * Turns each resolved Bonjour service that has a dotted-quad IPv4 address into a HomeguardDevice.
 * The device is reported to the listener first and then merged into BonjourDiscovery.devices, so
 * the listener can see the same IP more than once.
 */
package app.discovery.bonjour

import android.util.Log
import app.backend.model.BonjourData
import app.backend.model.BonjourServices
import app.backend.model.DhcpOptions
import app.backend.model.HomeguardDevice
import app.discovery.NetworkDetails
import com.github.druk.rx2dnssd.BonjourService
import io.reactivex.functions.Consumer
import java.util.regex.Pattern

class ServiceResolvedConsumer internal constructor(
  val discovery: ServiceFoundConsumer,
  private val service: String
) : Consumer<BonjourService> {
  @Throws(Exception::class)
  override fun accept(device: BonjourService) {
    Log.d(BonjourDiscovery.TAG, "RXDNSD: " + device.domain
      + "-" + device.serviceName
      + "-" + device.regType
      + " resolved -> "
      + device.hostname + "-" + device.inet4Address?.hostAddress + "-" + device.port
    )

    val ip = device.inet4Address?.hostAddress
    Log.d("#### DEVICE IP= ", ip.toString())
    val ipPattern = "([0-9]{1,3}\\.){3}([0-9]{1,3})"
    // find accepts a dotted quad anywhere in the string and does not check that each part is at
    // most 255.
    if (ip != null && Pattern.compile(ipPattern).matcher(ip).find()) {
      val domain = device.serviceName + "." + device.regType + "_" + device.domain
      Log.d(BonjourDiscovery.TAG, "Bonjour Service Domain $domain")
      val hostname = device.hostname
      val mac = NetworkDetails.getMacFromHostname(device.serviceName)
      // Takes the hostname up to its first dot, e.g. "printer.local." gives "printer". Without a
      // hostname, the service type from the constructor is used.
      val name = hostname?.substringBefore(".") ?: service
      val txtData = mutableListOf<String>()
      // This TXT list holds only the registration type, which addOrMergeDevice compares and merges
      // per IP.
      txtData.add(device.regType)
      val bonjourService = BonjourServices(txt = txtData)
      val deviceInfo = HomeguardDevice(ip = ip, mac = mac, hostname = name,
        networkSsid = BonjourDiscovery.networkSsid, bonjourData = BonjourData(serviceName = hostname
        ?: service, services = listOf(bonjourService)), dhcpData = DhcpOptions())
      discovery.listener.onDeviceFound(deviceInfo)
      BonjourDiscovery.addOrMergeDevice(BonjourDiscovery.devices, deviceInfo)
    }
  }
}
