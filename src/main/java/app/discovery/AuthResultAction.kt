/*
 * Applies an authentication result on the UI thread: success sets NetworkScanner state to IDLE,
 * failure sets it to UNINITIALIZED, and only then is the matching ConnectResult reported to the
 * parent's callback.
 */
package app.discovery

class AuthResultAction(val parent: AuthLambda, val success : Boolean) : Function1<NetworkScanner.Scanners, Unit> {
    private fun handle(it: NetworkScanner.Scanners) {

        when(success) {
            true -> {
                NetworkScanner.state = ScanState.IDLE
                parent.callback(ConnectResult.SUCCESS)
            }
            false -> {
                NetworkScanner.state = ScanState.UNINITIALIZED
                parent.callback(ConnectResult.FAILURE_AUTHENTICATION_ERROR)
            }
        }
    }

    override operator fun invoke(p1: NetworkScanner.Scanners) = handle(p1)
}
