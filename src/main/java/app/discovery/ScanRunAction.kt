package app.discovery

import android.content.Context
import app.backend.model.HomeguardDevice
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class ScanRunAction(private val deviceDiscoveryListener: DedupScanListener, private val lanArpDevices: MutableList<HomeguardDevice>) : (AnkoAsyncContext<DedupScanListener>) -> Unit {
    override fun invoke(receiver: AnkoAsyncContext<DedupScanListener>) {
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
        // The state reset and the finished callback run inside the uiThread block, after collection
        // is complete.
        receiver.uiThread {
            NetworkScanner.state = ScanState.IDLE
            deviceDiscoveryListener.delegate.onScanFinished(devices)
        }
    }
}
