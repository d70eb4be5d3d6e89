package app.discovery

import android.content.Context

/**
 * Suspend wrapper with no suspension of its own; startScanFor runs on the caller's coroutine
 * thread.
 */
suspend fun startScanCoroutine(context: Context, service: DedupScanListener) {
    NetworkScanner.startScanFor(context, service)
}
