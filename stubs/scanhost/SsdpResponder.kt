// Stand-in for a UPnP device on the Wi-Fi: answers SSDP searches (M-SEARCH) on UDP port 1900 of
// its address for its own device type, upnp:rootdevice or ssdp:all, with a LOCATION where an HTTP
// server of the same address serves its UPnP description.
package scanhost

import com.sun.net.httpserver.HttpServer
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.net.SocketException
import kotlin.concurrent.thread

class SsdpResponder(
    private val address: String,
    private val deviceType: String = "urn:schemas-upnp-org:device:MediaRenderer:1",
    private val friendlyName: String = "Living Room TV",
    private val manufacturer: String = "Acme",
    private val modelName: String = "AcmeTV 55",
    private val modelNumber: String = "55X",
    private val serialNumber: String = "SN-0055"
) {
    private val udn = "uuid:acme-${address.replace('.', '-')}"
    private lateinit var socket: DatagramSocket
    private lateinit var http: HttpServer

    fun start(): SsdpResponder {
        http = HttpServer.create(InetSocketAddress(address, 0), 0)
        http.createContext("/description.xml") { exchange ->
            val bytes = description().toByteArray()
            exchange.responseHeaders.add("Content-Type", "text/xml")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        http.start()
        socket = DatagramSocket(null).apply {
            reuseAddress = true
            // Joins no multicast group, unlike a UPnP device, which listens for searches on the
            // SSDP group 239.255.255.250.
            bind(InetSocketAddress(address, 1900))
        }
        thread(isDaemon = true) {
            try {
                while (true) {
                    val packet = DatagramPacket(ByteArray(1500), 1500)
                    socket.receive(packet)
                    answer(String(packet.data, 0, packet.length), packet)
                }
            } catch (e: SocketException) {
                // closed by stop()
            }
        }
        return this
    }

    fun stop() {
        socket.close()
        http.stop(0)
    }

    private fun answer(request: String, packet: DatagramPacket) {
        val lines = request.split("\r\n")
        val st = lines.firstOrNull { it.startsWith("ST:", true) }?.substringAfter(':')?.trim()
        if (!lines[0].startsWith("M-SEARCH") || lines.none { it.contains("ssdp:discover") }) return
        if (st != "ssdp:all" && st != "upnp:rootdevice" && st != deviceType) return
        // Replies at once with a single answer and ignores MX, whereas UPnP delays each reply by a
        // random time up to MX and answers ssdp:all once per device and service type.
        val reply = "HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\n" +
                "LOCATION: http://$address:${http.address.port}/description.xml\r\n" +
                "SERVER: Linux/5 UPnP/1.0 $modelName/$modelNumber\r\nST: $st\r\nUSN: $udn::$st\r\n\r\n"
        val bytes = reply.toByteArray()
        socket.send(DatagramPacket(bytes, bytes.size, packet.socketAddress))
    }

    private fun description() = """<?xml version="1.0"?>
<root xmlns="urn:schemas-upnp-org:device-1-0">
<specVersion><major>1</major><minor>0</minor></specVersion>
<URLBase>http://$address:${http.address.port}/</URLBase>
<device>
<deviceType>$deviceType</deviceType>
<friendlyName>$friendlyName</friendlyName>
<manufacturer>$manufacturer</manufacturer>
<manufacturerURL>http://$address/</manufacturerURL>
<modelDescription>$friendlyName by $manufacturer</modelDescription>
<modelName>$modelName</modelName>
<modelNumber>$modelNumber</modelNumber>
<modelURL>http://$address/$modelNumber</modelURL>
<serialNumber>$serialNumber</serialNumber>
<UDN>$udn</UDN>
<serviceList><service>
<serviceType>urn:schemas-upnp-org:service:RenderingControl:1</serviceType>
<serviceId>urn:upnp-org:serviceId:RenderingControl</serviceId>
</service></serviceList>
</device>
</root>
"""
}
