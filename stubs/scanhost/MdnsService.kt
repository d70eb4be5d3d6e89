// Stand-in for a Bonjour (mDNS) device on the Wi-Fi: a JmDNS responder on its address, with its
// own host name, that announces one service.
package scanhost

import java.net.InetAddress
import javax.jmdns.JmDNS
import javax.jmdns.ServiceInfo

class MdnsService(
    private val address: String,
    private val hostName: String = "office-printer",
    private val type: String = "_ipp._tcp.local.",
    private val name: String = "Office Printer",
    private val port: Int = 631
) {
    private lateinit var jmdns: JmDNS

    fun start(): MdnsService {
        jmdns = JmDNS.create(InetAddress.getByName(address), hostName)
        jmdns.registerService(ServiceInfo.create(type, name, port, "rp=ipp/print"))
        return this
    }

    fun stop() = jmdns.close()
}
