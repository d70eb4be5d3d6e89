package app.discovery

import scan.api.DeviceRegistry
import app.backend.model.DeviceUpdateRequest
import app.backend.model.EnhancedRecognizedDevice
import discovery.listener.ResultCallback2
import k.a.a.a_2
import k.a.a.f_2

class ScanSetupAction(
  private val serviceName: String,
  private val deviceStore: DeviceUpdateRequest?,
  private val discoveryListener: ResultCallback2<Pair<Int, EnhancedRecognizedDevice>>) : (a_2<NetworkScanner.Scanners>) -> Unit {
  override fun invoke(receiver: a_2<NetworkScanner.Scanners>) {
    // The registry update runs in this block; only the listener callback goes through f_2.a.
    val result = DeviceRegistry.updateDevice(serviceName, deviceStore)
    f_2.a(receiver) { discoveryListener.onResult(result) }
  }
}
