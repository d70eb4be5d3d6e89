/*
 * Wraps another ScanListener so that each IP found during a run reaches the delegate at most once,
 * and only when the device has no UPnP services. Errors also reset the scanner to IDLE. An
 * unsuccessful finish hands the non-null devices to ScanRunAction on a background thread.
 */
package app.discovery

import android.content.Context
import android.util.Log
import discovery.listener.ScanListener
import app.backend.model.HomeguardDevice
import org.jetbrains.anko.doAsync
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

internal class DedupScanListener(internal val delegate: ScanListener, internal val initializing: AtomicBoolean, internal val contextRef: WeakReference<Context>) : ScanListener {

    override fun onScanStarted() {
    }

    override fun onDeviceFound(device: HomeguardDevice) {
        Log.d(NetworkScanner.tag, "onDeviceFound $device")
        // Matching is by IP only, against the list shared through NetworkScanner. A later report
        // of an IP already listed, perhaps from the other discovery source, is dropped without
        // reaching the delegate.
        if (NetworkScanner.devices.filter { it.ip == device.ip }.isEmpty()) {
            NetworkScanner.devices.add(device)
            // Devices with upnpServices set are still recorded for the dedup check, but they are
            // not forwarded.
            if (device.upnpServices == null) {
                delegate.onDeviceFound(device)
            }
        }
    }

    override fun onError(error: ScanError) {
        super.onError(error)
        Log.d(NetworkScanner.tag, "onError $error")
        // Putting the state back to IDLE lets the next startScan call run instead of failing with
        // SCAN_ALREADY_RUNNING.
        NetworkScanner.state = ScanState.IDLE
        delegate.onError(error)
    }

    override fun onScanFinished(devices: List<HomeguardDevice?>, success: Boolean) {
        Log.d(NetworkScanner.tag, "onScanFinished devices count: ${devices.size}")
        if (!success) {
            // Merge, deduplicate and enrich the collected devices in the background
            // with the devices found so far; the final result is always reported as successful
            doAsync(ScanRunAction(this, devices.filterNotNull().toMutableList()))
        }
    }
}
