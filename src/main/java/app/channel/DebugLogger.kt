/*
 * Writes debug-level messages to Logcat under one fixed tag.
 */
package app.channel

import android.util.Log

internal object DebugLogger {
    fun log(message: String) {
        Log.d("HomeGuardLogger", message)
    }
}
