/*
 * Runs on the UI thread and passes the pair from DeviceRegistry.stopScan to the owning
 * ScanStopLambda's scanner callback.
 */
package app.discovery

class ScanStopAction(val stopper: ScanStopLambda, val result : Pair<String, String>):
    Function1<NetworkScanner.Scanners, Unit> {
    private fun onScanEvent(it: NetworkScanner.Scanners) {
        stopper.scanner.onResult(result)
    }

    override operator fun invoke(p1: NetworkScanner.Scanners) {
        return onScanEvent(p1)
    }
}
