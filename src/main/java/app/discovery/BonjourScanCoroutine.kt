/*
 * Suspend wrapper that starts a passive Bonjour scan reporting to the given listener.
 */
package app.discovery

import android.content.Context

internal suspend fun bonjourScanCall(
    context: Context,
    deviceDiscoveryListener: DedupScanListener
) {
    NetworkScanner.startPassiveBonjourScan(context, deviceDiscoveryListener)
}
