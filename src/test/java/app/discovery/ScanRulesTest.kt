/*
 * Checks the helpers the scan is built on, each test calling one helper directly with fixed input.
 * The ARP tests read the test namespace's real table, so the expected MACs are those of its hosts.
 * NetworkDetails' MAC counter and NetworkScanner.currentNetworkDetails are shared state that the
 * tests set directly.
 */
package app.discovery

import app.backend.model.BonjourData
import app.backend.model.BonjourServices
import app.backend.model.HomeguardDevice
import app.backend.model.Network
import app.discovery.bonjour.BonjourDiscovery
import app.upnp.device.UpnpDevice
import app.upnp.device.parseHeaders
import android.content.Context
import arp.ArpScanner
import kotlinx.coroutines.runBlocking
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules under the scan; the ARP entries are those of the test's network namespace. */
@RunWith(RobolectricTestRunner::class)
class ScanRulesTest {

    @Test
    fun generatedMacsArePaddedWithFAndRangeChecked() {
        // The value is written in hex into the trailing bytes and the rest is padded with FF: 5
        // fills one byte, 0x1A2B3C fills three.
        assertEquals("FF:FF:FF:FF:FF:05", NetworkDetails.generateMacAddress(5))
        assertEquals("FF:FF:FF:1A:2B:3C", NetworkDetails.generateMacAddress(0x1A2B3C))
        assertThrows(IllegalArgumentException::class.java) { NetworkDetails.generateMacAddress(-1) }
        // After the counter is reset to 0, the no-argument form increments it before use, giving
        // 01 and then 02.
        NetworkDetails.setMacCounter(0)
        assertEquals("FF:FF:FF:FF:FF:01", NetworkDetails.generateMacAddress())
        assertEquals("FF:FF:FF:FF:FF:02", NetworkDetails.generateMacAddress())
    }

    @Test
    fun addressesOfTheSubnet() {
        // intToIp reads the int most-significant byte first, the reverse of the DhcpInfo form used
        // in connectWifi.
        assertEquals("10.77.0.2", NetworkDetails.intToIp(0x0A4D0002))
        assertEquals((0..6).map { "10.77.0.$it" }, NetworkDetails.getIpRange(29, 0x0A4D0002))
        assertEquals(255, NetworkDetails.getIpRange(24, 0x0A4D0002).size)
    }

    @Test
    fun arpTableIsReadByIp() {
        assertEquals("02:77:00:00:00:05", NetworkDetails.getArpTable()["10.77.0.5"])
        assertEquals("02:77:00:00:00:03", NetworkDetails.getMacForIp("10.77.0.3"))
        // An address with no entry gives an empty string, not null.
        assertEquals("", NetworkDetails.getMacForIp("10.77.0.9"))
        // the gateway's entry is left to the gateway's own device
        NetworkScanner.currentNetworkDetails = Network("HomeNet", "10.77.0.3/24", gatewayIp = "10.77.0.3", gatewayMac = "")
        // The table holds .3 and .5; readDevices drops the entry whose IP equals gatewayIp (.3
        // here), leaving .5 alone.
        assertEquals(listOf("10.77.0.5" to "02:77:00:00:00:05"),
            ArpScanner.scanner.readDevices().map { it.ip to it.mac })
    }

    @Test
    fun ssdpHeadersAreReadWhateverTheirCase() {
        val device = UpnpDevice("10.77.0.4")
        // Header names are matched whatever their case: LOCATION, Server, USN and st all land in
        // their fields.
        device.parseHeaders("HTTP/1.1 200 OK\r\nLOCATION: http://10.77.0.4/d.xml\r\nServer: Linux\r\n" +
                "USN: uuid:1::upnp:rootdevice\r\nst: upnp:rootdevice")
        assertEquals("http://10.77.0.4/d.xml", device.location)
        assertEquals("Linux", device.server)
        assertEquals("uuid:1::upnp:rootdevice", device.usn)
        assertEquals("upnp:rootdevice", device.st)
    }

    @Test
    fun wifiNameWithoutAContextIsEmpty() {
        // A cleared WeakReference means there is no context; the suspend call, run through
        // runBlocking, returns an empty name instead of failing.
        assertEquals("", runBlocking { wifiInfoCall(1, WeakReference<Context>(null)) })
    }

    @Test
    fun macIsTakenFromABonjourNameOrGenerated() {
        // A MAC in square brackets inside the name is taken as written, case kept. A name without
        // one gets a generated FF-padded MAC, whose counter-dependent last byte take(15) cuts off.
        assertEquals("ac:de:48:00:11:22", NetworkDetails.getMacFromHostname("Mac mini [ac:de:48:00:11:22]"))
        assertEquals("FF:FF:FF:FF:FF:", NetworkDetails.getMacFromHostname("Office Printer").take(15))
    }

    /**
     * An mDNS result at .3 with one service; calls differ only in MAC and service name.
     */
    private fun bonjour(mac: String, service: String) = HomeguardDevice(mac = mac, ip = "10.77.0.3",
        bonjourData = BonjourData("printer", listOf(BonjourServices(txt = mutableListOf(service)))))

    @Test
    fun bonjourServicesOfOneAddressAreMerged() {
        val devices = mutableListOf<HomeguardDevice>()
        BonjourDiscovery.addOrMergeDevice(devices, bonjour("FF:FF:FF:FF:FF:01", "_ipp._tcp."))
        BonjourDiscovery.addOrMergeDevice(devices, bonjour("02:77:00:00:00:03", "_http._tcp."))
        BonjourDiscovery.addOrMergeDevice(devices, bonjour("FF:FF:FF:FF:FF:02", "_ipp._tcp."))
        BonjourDiscovery.addOrMergeDevice(devices, HomeguardDevice(ip = "10.77.0.5", bonjourData = BonjourData()))
        // Results for one IP merge into a single entry. The real MAC replaces the generated FF one
        // and is not overwritten by a later generated one. Service txt lists are joined without
        // repeating "_ipp._tcp.". A different IP is appended as its own entry.
        assertEquals(listOf("10.77.0.3", "10.77.0.5"), devices.map { it.ip })
        assertEquals("02:77:00:00:00:03", devices[0].mac)
        assertEquals(listOf("_ipp._tcp.", "_http._tcp."), devices[0].bonjourData!!.services[0].txt)
    }
}
