package app.discovery.bonjour

import android.util.Log
import discovery.listener.ScanListener
import d.f.a.b.j_2
import d.f.a.b.l_2
import io.reactivex.functions.Consumer

class ServiceFoundConsumer internal constructor(
  val client: l_2,
  val listener: ScanListener
) : Consumer<j_2> {

  @Throws(Exception::class)
  override fun accept(svc: j_2) {
    Log.d(BonjourDiscovery.TAG + "new ",
      "RXDNSSD found: " + svc.a()
        + svc.g() + svc.f()
    )
    // f() is split on dots: part 0 is used as the server, part 1 as the service type; fewer than
    // two parts throws.
    val parts = svc.f().split(".")
    val server = parts[0]
    val service = parts[1]

    // Resolve the found service
    BonjourDiscovery.resolveDisposable.add(client
      .a(svc.g() + "." + server, service)
      .compose(client.a())
      .compose(client.b())
      .subscribe(ServiceResolvedConsumer(this, service), ErrorLogConsumer))
  }
}
