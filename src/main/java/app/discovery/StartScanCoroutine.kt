package app.discovery

import android.content.Context

/**
 * Suspend wrapper with no suspension of its own; startPassiveScan runs on the caller's coroutine
 * thread.
 */
internal suspend fun startScanCoroutine(context: Context, service: DedupScanListener) {
    NetworkScanner.startPassiveScan(context, service)
}
