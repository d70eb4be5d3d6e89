/*
 * Runs on the UI thread and passes the pair from DeviceRegistry.initScan to the owning
 * ScanInitLambda's scanner callback.
 */
package app.discovery

class ScanInitAction(val initializer: ScanInitLambda, val pair : Pair<String,String>):
                    Function1<NetworkScanner.Scanners, Unit> {

    private fun onScanEvent(it: NetworkScanner.Scanners) {
        initializer.scanner.onResult(pair)
    }

    override operator fun invoke(p1: NetworkScanner.Scanners) {
        return onScanEvent(p1)
    }
}
