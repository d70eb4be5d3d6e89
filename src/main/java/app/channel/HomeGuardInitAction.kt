/*
 * Handles a connect result: SUCCESS sets MainActivity.isHomeGuardSDKInitialized, every result is
 * logged by name, and onComplete then receives whether it succeeded.
 */
package app.channel

import app.discovery.ConnectResult
import com.brarilia.hg_flutter.MainActivity

internal class HomeGuardInitAction(val onComplete: (Boolean) -> Unit) : (ConnectResult) -> Unit {

    override fun invoke(status: ConnectResult) = handleStatus(status)

    private fun handleStatus(status: ConnectResult) {
        val success = status == ConnectResult.SUCCESS
        if (success) {
            // A failed result does not reset this flag here.
            MainActivity.isHomeGuardSDKInitialized = true
        }
        DebugLogger.log("HomeGuard SDK status, ${status.name}")
        onComplete(success)
    }

}
