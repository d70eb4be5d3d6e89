/*
 * Anko doAsync body that runs DeviceRegistry.updateDevice on the background thread, then posts the
 * result to the listener on the UI thread.
 */
package app.discovery

import scan.api.DeviceRegistry
import app.backend.model.DeviceUpdateRequest
import app.backend.model.EnhancedRecognizedDevice
import discovery.listener.ResultCallback
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * The listener gets whatever pair updateDevice returns. A null deviceStore is passed on unchanged.
 */
class DeviceUpdateAction(
  private val serviceName: String,
  private val deviceStore: DeviceUpdateRequest?,
  private val discoveryListener: ResultCallback<Pair<Int, EnhancedRecognizedDevice>>) : (AnkoAsyncContext<NetworkScanner.Scanners>) -> Unit {
  override fun invoke(receiver: AnkoAsyncContext<NetworkScanner.Scanners>) {
    // The registry update runs in this block; only the listener callback goes through uiThread.
    val result = DeviceRegistry.updateDevice(serviceName, deviceStore)
    receiver.uiThread { discoveryListener.onResult(result) }
  }
}
