package app.discovery.bonjour

import android.util.Log
import discovery.listener.ScanListener
import com.github.druk.rx2dnssd.BonjourService
import com.github.druk.rx2dnssd.Rx2Dnssd
import io.reactivex.functions.Consumer

class ServiceFoundConsumer internal constructor(
  val client: Rx2Dnssd,
  val listener: ScanListener
) : Consumer<BonjourService> {

  @Throws(Exception::class)
  override fun accept(svc: BonjourService) {
    Log.d(BonjourDiscovery.TAG + "new ",
      "RXDNSSD found: " + svc.domain
        + svc.serviceName + svc.regType
    )
    // The type is split on dots: part 0 is used as the server, part 1 as the service type; fewer
    // than two parts throws.
    val parts = svc.regType.split(".")
    val server = parts[0]
    val service = parts[1]

    // Resolve the found service
    BonjourDiscovery.resolveDisposable.add(client
      .browse(svc.serviceName + "." + server, service)
      .compose(client.resolve())
      .compose(client.queryRecords())
      .subscribe(ServiceResolvedConsumer(this, service), ErrorLogConsumer))
  }
}
