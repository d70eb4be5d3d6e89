/*
 * Given an Anko async context, calls DeviceRegistry.initScan, then posts a ScanInitAction via
 * uiThread so the resulting string pair reaches the scanner callback on the main thread.
 */
package app.discovery

import discovery.listener.ResultCallback
import scan.api.DeviceRegistry
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class ScanInitLambda(val scanner: ResultCallback<Pair<String, String>>) :
    Function1<AnkoAsyncContext<NetworkScanner.Scanners>, kotlin.Unit> {
    private fun run(receiver: AnkoAsyncContext<NetworkScanner.Scanners>) {
        val pair = DeviceRegistry.initScan()
        receiver.uiThread(ScanInitAction(this, pair))
    }

    override operator fun invoke(p1: AnkoAsyncContext<NetworkScanner.Scanners>) {
        return run(p1)
    }
}
