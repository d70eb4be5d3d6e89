// Stand-in for Rx2DNSSD (RxDNSSD's RxJava 2 flavour, the phone's mDNS, not served by Maven
// Central): Rx2Dnssd the client (browse, resolve, queryRecords), Rx2DnssdBindable and
// Rx2DnssdEmbedded its two kinds, BonjourService a found service. The work is handed on to JmDNS,
// bound to the Wi-Fi address that the phone's WifiManager reports.
package com.github.druk.rx2dnssd

import android.content.Context
import android.net.wifi.WifiManager
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.schedulers.Schedulers
import java.net.Inet4Address
import java.net.InetAddress
import javax.jmdns.JmDNS
import javax.jmdns.ServiceEvent
import javax.jmdns.ServiceInfo
import javax.jmdns.ServiceListener
import javax.jmdns.ServiceTypeListener

/**
 * A found service: name, type and domain; once resolved, its host name and port; once queried, its
 * IPv4 address.
 */
class BonjourService internal constructor(
    val serviceName: String,
    val regType: String,
    val domain: String,
    internal val info: ServiceInfo? = null,
    val inet4Address: Inet4Address? = null
) {
    val hostname: String? get() = info?.server
    val port: Int get() = info?.port ?: 0
}

interface Rx2Dnssd {
    fun browse(regType: String, domain: String): Flowable<BonjourService>
    fun resolve(): FlowableTransformer<BonjourService, BonjourService>
    fun queryRecords(): FlowableTransformer<BonjourService, BonjourService>
}

abstract class Rx2DnssdCommon internal constructor(context: Context) : Rx2Dnssd {
    private val jmdns: JmDNS by lazy {
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val ip = wifi.dhcpInfo.ipAddress
        JmDNS.create(InetAddress.getByAddress(ByteArray(4) { (ip shr (8 * it)).toByte() }))
    }

    override fun browse(regType: String, domain: String) = Flowable.create<BonjourService>({ emitter ->
        val local = domain.trimEnd('.') + "."
        if (regType == "_services._dns-sd._udp") {
            val listener = object : ServiceTypeListener {
                override fun serviceTypeAdded(event: ServiceEvent) {
                    // "_ipp._tcp.local." is reported as name "_ipp", type "_tcp.local."
                    val type = event.type
                    val name = type.substringBefore(".")
                    emitter.onNext(BonjourService(name, type.substringAfter("."), local))
                }

                override fun subTypeForServiceTypeAdded(event: ServiceEvent) {}
            }
            jmdns.addServiceTypeListener(listener)
            emitter.setCancellable { jmdns.removeServiceTypeListener(listener) }
        } else {
            val type = "${regType.trimEnd('.')}.$local"
            val listener = object : ServiceListener {
                override fun serviceAdded(event: ServiceEvent) {
                    emitter.onNext(BonjourService(event.name, type.removeSuffix(local), local))
                }

                // Lost services are never emitted here, unlike Rx2DNSSD, whose browse also reports
                // them.
                override fun serviceRemoved(event: ServiceEvent) {}
                override fun serviceResolved(event: ServiceEvent) {}
            }
            jmdns.addServiceListener(type, listener)
            emitter.setCancellable { jmdns.removeServiceListener(type, listener) }
        }
    }, BackpressureStrategy.BUFFER)

    override fun resolve() = FlowableTransformer<BonjourService, BonjourService> { services ->
        services.observeOn(Schedulers.io()).concatMap { s ->
            val info = jmdns.getServiceInfo(s.regType + s.domain, s.serviceName, 3000)
            if (info == null) Flowable.empty()
            else Flowable.just(BonjourService(s.serviceName, s.regType, s.domain, info))
        }
    }

    override fun queryRecords() = FlowableTransformer<BonjourService, BonjourService> { services ->
        services.map { s ->
            val address = s.info?.inet4Addresses?.firstOrNull()
            BonjourService(s.serviceName, s.regType, s.domain, s.info, address)
        }
    }
}

/** The client of the system's mDNS daemon. */
class Rx2DnssdBindable(context: Context) : Rx2DnssdCommon(context)

/** The client with its own mDNS core. */
class Rx2DnssdEmbedded(context: Context) : Rx2DnssdCommon(context)
