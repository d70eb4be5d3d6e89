package app.channel

import app.discovery.NetworkScanner

/**
 * callback method for SDK initialization the run_scan needs to start after it
 */
internal class SdkInitListener(private val owner: FingerprintStreamHandler) : (Boolean) -> Unit {
    /**
     * Scanning starts only after a successful SDK init; failure is reported as an error event
     * instead.
     */
    override fun invoke(isInitialized: Boolean) {
        if (isInitialized) {
            NetworkScanner.startScan(owner.activity, owner.activity)
        } else {
            owner.activity.sendFingerprintingErrorEvent("onListen() - cannot initialize sdk")
        }
    }
}
