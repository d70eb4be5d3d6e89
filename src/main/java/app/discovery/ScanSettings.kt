package app.discovery

import android.content.Context
import android.provider.Settings
import app.R

/**
 * The scan SDK's settings: its backend URL from the resources, and this device's id.
 */
class ScanSettings(private val context: Context) {
    val backendUrl: String
        get() = context.getString(R.string.scan_backend_url)

    /**
     * ANDROID_ID can come back null; orEmpty turns that into an empty string.
     */
    fun getDeviceUid(): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
}
