// Stand-in for RxDNSSD (the phone's mDNS, not served by Maven Central) under its short names:
// l_2 the client (a(regType, domain) browses, a() resolves, b() reads the address records), m and
// o its two kinds of client, j_2 a found service. The work is handed on to JmDNS, bound to the
// Wi-Fi address that the phone's WifiManager reports.
package d.f.a.b

import android.content.Context
import android.net.wifi.WifiManager
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.schedulers.Schedulers
import java.net.InetAddress
import javax.jmdns.JmDNS
import javax.jmdns.ServiceEvent
import javax.jmdns.ServiceInfo
import javax.jmdns.ServiceListener
import javax.jmdns.ServiceTypeListener

/** A found service: a() domain, c() host name, e() IPv4 address, f() type, g() name, h() port. */
class j_2(
    private val name: String,
    private val regType: String,
    private val domain: String,
    internal val info: ServiceInfo? = null,
    private val address: InetAddress? = null
) {
    fun a() = domain
    fun c(): String? = info?.server
    fun e() = address
    fun f() = regType
    fun g() = name
    fun h() = info?.port ?: 0
}

interface l_2 {
    fun a(regType: String, domain: String): Observable<j_2>
    fun a(): ObservableTransformer<j_2, j_2>
    fun b(): ObservableTransformer<j_2, j_2>
}

open class m(context: Context) : l_2 {
    private val jmdns: JmDNS by lazy {
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val ip = wifi.dhcpInfo.ipAddress
        JmDNS.create(InetAddress.getByAddress(ByteArray(4) { (ip shr (8 * it)).toByte() }))
    }

    override fun a(regType: String, domain: String): Observable<j_2> = Observable.create { emitter ->
        val local = domain.trimEnd('.') + "."
        if (regType == "_services._dns-sd._udp") {
            val listener = object : ServiceTypeListener {
                override fun serviceTypeAdded(event: ServiceEvent) {
                    // "_ipp._tcp.local." is reported as name "_ipp", type "_tcp.local."
                    val type = event.type
                    emitter.onNext(j_2(type.substringBefore("."), type.substringAfter("."), local))
                }

                override fun subTypeForServiceTypeAdded(event: ServiceEvent) {}
            }
            jmdns.addServiceTypeListener(listener)
            emitter.setCancellable { jmdns.removeServiceTypeListener(listener) }
        } else {
            val type = "${regType.trimEnd('.')}.$local"
            val listener = object : ServiceListener {
                override fun serviceAdded(event: ServiceEvent) {
                    emitter.onNext(j_2(event.name, type.removeSuffix(local), local))
                }

                override fun serviceRemoved(event: ServiceEvent) {}
                override fun serviceResolved(event: ServiceEvent) {}
            }
            jmdns.addServiceListener(type, listener)
            emitter.setCancellable { jmdns.removeServiceListener(type, listener) }
        }
    }

    override fun a() = ObservableTransformer<j_2, j_2> { services ->
        services.observeOn(Schedulers.io()).concatMap { s ->
            val info = jmdns.getServiceInfo(s.f() + s.a(), s.g(), 3000)
            if (info == null) Observable.empty() else Observable.just(j_2(s.g(), s.f(), s.a(), info))
        }
    }

    override fun b() = ObservableTransformer<j_2, j_2> { services ->
        services.map { s -> j_2(s.g(), s.f(), s.a(), s.info, s.info?.inet4Addresses?.firstOrNull()) }
    }
}

class o(context: Context) : m(context)
