/*
 * Receives scan progress: its start, each found device, errors, and the final list.
 */
package discovery.listener

import app.discovery.ScanError
import app.backend.model.HomeguardDevice

interface ScanListener {
    fun onScanStarted()
    fun onDeviceFound(device: HomeguardDevice) {}
    fun onError(error: ScanError) {}
    /**
     * The list may hold nulls.
     */
    fun onScanFinished(devices: List<HomeguardDevice?>, isFinal: Boolean = true)
}
