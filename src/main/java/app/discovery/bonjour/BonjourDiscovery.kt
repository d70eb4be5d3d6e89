/*
 * Runs a Bonjour (DNS-SD) scan through an Rx2Dnssd client and keeps its state in the companion
 * object. startScan stores the listener and SSID, empties the device list and browses service
 * types. ServiceFoundConsumer and ServiceResolvedConsumer then resolve each type and feed
 * addOrMergeDevice, which keeps one entry per IP. stopScan cancels every subscription and hands
 * the list to the listener, so it must come after startScan, because devListener is lateinit.
 */
package app.discovery.bonjour

import android.content.Context
import android.os.Build
import android.util.Log
import app.backend.model.HomeguardDevice
import app.discovery.NetworkScanner
import discovery.listener.ScanListener
import com.github.druk.rx2dnssd.Rx2Dnssd
import com.github.druk.rx2dnssd.Rx2DnssdBindable
import com.github.druk.rx2dnssd.Rx2DnssdEmbedded
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class BonjourDiscovery {
  companion object BonjourScanner {
    val TAG = BonjourScanner::class.java.simpleName
    /**
     * Set by startScan. resolveDisposable collects each resolve subscription so that stopScan can
     * cancel them all together.
     */
    var browseDisposable: Disposable? = null
    val resolveDisposable = CompositeDisposable()
    lateinit var devListener: ScanListener
    val devices = mutableListOf<HomeguardDevice>()
    lateinit var networkSsid: String

    fun createClient(context: Context): Rx2Dnssd {
      // Only devices whose release string contains 4.4.2 and whose maker contains samsung get the
      // embedded client; all others get the bindable one.
      return if (Build.VERSION.RELEASE.contains("4.4.2")
        && Build.MANUFACTURER.toLowerCase().contains("samsung")) {
        Rx2DnssdEmbedded(context)
      } else {
        Rx2DnssdBindable(context)
      }
    }

    /**
     * clear, unlike dispose, leaves the composite usable for the next scan's subscriptions. The
     * false flag goes to the listener with the collected list.
     */
    fun stopScan() {
      browseDisposable?.dispose()
      resolveDisposable.clear()
      devListener.onScanFinished(devices, false)
    }

    /**
     * Browses the DNS-SD meta-query type, so each advertised service type reaches
     * ServiceFoundConsumer on the main thread. Errors are only logged.
     */
    fun startScan(context: Context, listener: ScanListener) {
      val client = createClient(context)
      networkSsid = NetworkScanner.currentNetworkDetails.networkSsid
      devListener = listener
      // Each scan reports only the services resolved during it.
      devices.clear()
      // Browse for services, create service handler
      browseDisposable = client
        .browse("_services._dns-sd._udp", "local.")
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(ServiceFoundConsumer(client, listener), DiscoveryErrorConsumer)
    }

    /**
     * Locked on the companion object. Devices are matched by ip. Only the first match is updated:
     * its first service's TXT list gains the entries it lacks. E.g. existing ["_ipp._tcp."] plus
     * new ["_http._tcp."] gives both, and a repeated entry adds nothing.
     */
    @Synchronized
    fun addOrMergeDevice(devices: MutableList<HomeguardDevice>,
      device: HomeguardDevice) {

      Log.d(TAG, "Existing discovered devices with bonjour: ${devices.size}")
      if (devices.size == 0) {
        devices.add(device)
        return
      }

      val result = mutableListOf<HomeguardDevice>()
      for (discoveredDevice in devices) {
        if (device.ip == discoveredDevice.ip) {
          result.add(discoveredDevice)
        }
      }

      if (result.size != 0) {
        val existingBonjourData =
          result[0].bonjourData?.services?.get(0)?.txt as MutableList<String>?
        val newBonjourData =
          device.bonjourData?.services?.get(0)?.txt as MutableList<String>
        val mac = device.mac

        for (it in newBonjourData) {
          Log.d(TAG, "New bonjour service: $it")
          val duplicates = existingBonjourData?.filter { e -> e == it }
          // The MAC is replaced only when the stored one starts with the placeholder prefix and
          // the new one does not. This check sits inside the TXT loop, so it runs only when the
          // new device has entries.
          val existingMac = result[0].mac
          // replace a placeholder MAC with the newly found one
          if (existingMac != null && existingMac.substring(0, 15) == "FF:FF:FF:FF:FF:") {
            if (mac?.substring(0, 15) != "FF:FF:FF:FF:FF:") {
              result[0].mac = mac
            }
          }
          Log.d(TAG, "Existing bonjour service: $duplicates")
          // A null existing list gives null duplicates, so nothing is added.
          if (duplicates?.size == 0) {
            existingBonjourData?.add(it)
          }
        }

      } else {
        // no device with this IP discovered yet
        devices.add(device)
      }
    }
  }
}
