package app.discovery

import android.content.Context

/**
 * Suspend wrapper with no suspension of its own; startPassiveScan runs on the caller's coroutine
 * thread.
 */
internal suspend fun upnpScanCall(context: Context, service: DedupScanListener) {
    // Returns Unit; this wrapper passes no scan result back to its caller.
    NetworkScanner.startPassiveScan(context, service)
}
