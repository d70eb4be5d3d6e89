package app.discovery

import android.content.Context
import app.backend.model.HomeguardDevice
import k.a.a.a_2
import k.a.a.f_2

internal class ScanRunAction(private val deviceDiscoveryListener: DedupScanListener, private val lanArpDevices: MutableList<HomeguardDevice>) : (a_2<DedupScanListener>) -> Unit {
    override fun invoke(receiver: a_2<DedupScanListener>) {
        // wait until the listener has finished initializing
        if (deviceDiscoveryListener.initializing.get()) {
            // Busy-waits on the flag with no sleep or timeout, so this thread spins until
            // initialization clears.
            while (deviceDiscoveryListener.initializing.get()) {
            }
        }
        // Appends to the shared device list before the snapshot, so the LAN ARP devices are part
        // of the collected result.
        NetworkScanner.devices.addAll(lanArpDevices)
        val devices =
                NetworkScanner.collectDevices(deviceDiscoveryListener.contextRef.get() as Context,
                        NetworkScanner.devices.toMutableList())
        // The state reset and the finished callback run inside the f_2.a block, after collection
        // is complete.
        f_2.a(receiver) {
            NetworkScanner.state = ScanState.IDLE
            deviceDiscoveryListener.delegate.onScanFinished(devices)
        }
    }
}
