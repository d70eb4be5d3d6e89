package app.discovery.bonjour

import android.util.Log
import app.backend.model.BonjourData
import app.backend.model.BonjourServices
import app.backend.model.DhcpOptions
import app.backend.model.HomeguardDevice
import app.discovery.NetworkDetails
import d.f.a.b.j_2
import io.reactivex.functions.Consumer
import java.util.regex.Pattern

class ServiceResolvedConsumer internal constructor(
  val discovery: ServiceFoundConsumer,
  private val service: String
) : Consumer<j_2> {
  @Throws(Exception::class)
  override fun accept(device: j_2) {
    Log.d(BonjourDiscovery.TAG, "RXDNSD: " + device.a()
      + "-" + device.g()
      + "-" + device.f()
      + " resolved -> "
      + device.c() + "-" + device.e()?.hostAddress + "-" + device.h()
    )

    val ip = device?.e()?.hostAddress
    Log.d("#### DEVICE IP= ", ip.toString())
    val ipPattern = "([0-9]{1,3}\\.){3}([0-9]{1,3})"
    // find() checks only for a dotted-quad substring, so non-IPv4 addresses such as IPv6 are
    // skipped entirely.
    if (ip != null && Pattern.compile(ipPattern).matcher(ip).find()) {
      val domain = device.g() + "." + device.f() + "_" + device.a()
      Log.d(BonjourDiscovery.TAG, "Bonjour Service Domain $domain")
      val hostname = device.c()
      val mac = NetworkDetails.getMacFromHostname(device.g())
      // The hostname is cut at the first dot, e.g. printer.local. becomes printer; the service
      // type is used when there is no hostname.
      val name = hostname?.substringBefore(".") ?: service
      val txtData = mutableListOf<String>()
      txtData.add(device.f())
      val bonjourService = BonjourServices(txt = txtData)
      val deviceInfo = HomeguardDevice(ip = ip, mac = mac, hostname = name,
        networkSsid = BonjourDiscovery.networkSsid, bonjourData = BonjourData(serviceName = hostname
        ?: service, services = listOf(bonjourService)), dhcpData = DhcpOptions())
      // The listener is told before the merge, so it receives the unmerged device.
      discovery.listener.onDeviceFound(deviceInfo)
      BonjourDiscovery.addOrMergeDevice(BonjourDiscovery.devices, deviceInfo)
    }
  }
}
