/*
 * Reads device and app descriptors for the OAuth client: manufacturer, model, locale country and
 * language, version code, a tablet flag, the IMEI and a hardware serial. All members live in the
 * companion object and keep no state between calls. Values reported as Build.UNKNOWN become null.
 * Missing identifiers become an empty string, so callers such as HardwareId can test for emptiness
 * alone.
 */
package oauth.client

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Log
import androidx.core.content.ContextCompat
import app.oauth.core.R

internal class DeviceInfo {
    companion object {
        val TAG = DeviceInfo::class.java.name
        
        fun getManufacturer(): String? {
            val manufacturer = Build.MANUFACTURER
            // Build.UNKNOWN is the "unknown" placeholder. It is returned as null here, so callers
            // need not compare strings.
            return if (manufacturer == Build.UNKNOWN) null else manufacturer
        }
        
        fun getCountry(context: Context): String {
            val config = context.resources.configuration
            // The locale's country is an empty string when the locale has no region.
            return config.locale.country
        }
        
        fun getLanguage(context: Context): String {
            val config = context.resources.configuration
            return config.locale.language
        }
        
        /**
         * Returns -1 when the package manager cannot find this app's own package.
         */
        fun getVersionCode(context: Context): Int {
            val pm = context.packageManager
            val version: Int
            try {
                val packageInfo = pm.getPackageInfo(context.packageName, 0)
                version = packageInfo.versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                Log.e("DeviceInfo", "NameNotFoundException", e)
                return -1
            }
            return version
        }
        
        fun isTablet(context: Context): Boolean {
            return context.resources.getBoolean(R.bool.isTablet)
        }
        
        fun getModel(): String? {
            val model = Build.MODEL
            return if (model == Build.UNKNOWN) null else model
        }
        
        /**
         * The phone's device id (IMEI), or an empty string without READ_PHONE_STATE or when the
         * system refuses it.
         */
        @SuppressLint("MissingPermission", "HardwareIds")
        fun getDeviceId(context: Context): String {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) return ""
            // A missing TelephonyManager and a null device id both fall back to "".
            return try {
                (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)?.deviceId ?: ""
            } catch (e: SecurityException) {
                ""
            }
        }

        /**
         * Tries the platform serial first, then two system properties. It returns "" rather than
         * null, so HardwareId can skip it with an emptiness check.
         */
        @SuppressLint("MissingPermission")
        fun getBuildSerial(context: Context): String {
            var serial: String?
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    ContextCompat.checkSelfPermission(context,
                        Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                // Android 10 and later refuse the serial to apps that are not privileged.
                serial = try { Build.getSerial() } catch (e: SecurityException) { null }
            } else {
                @Suppress("DEPRECATION")
                serial = Build.SERIAL
            }
            
            // An empty or unknown serial leads to ril.serialnumber. If that is empty or the
            // eleven-zero value, ro.serialno is tried next.
            if (serial.isNullOrEmpty() || serial == Build.UNKNOWN) {
                serial = getSystemProperty("ril.serialnumber")
                if (serial.isNullOrEmpty() || serial == "00000000000") {
                    serial = getSystemProperty("ro.serialno")
                }
            }
            
            // ro.serialno can still yield null, which is turned into the empty string here.
            if (serial == null) {
                serial = ""
            }
            
            Log.d(TAG, "getBuildSerial: $serial")
            
            return serial
        }
        
        /**
         * Calls the hidden SystemProperties.get(key, default) by reflection with the default
         * "unknown", and invoke ignores the receiver for this static method. Any reflection error
         * is logged and yields null, and so does "unknown" in any letter case.
         */
        private fun getSystemProperty(key: String): String? {
            var serialNumber: String? = null
            try {
                val c = Class.forName("android.os.SystemProperties")
                val get = c.getMethod("get", String::class.java, String::class.java)
                serialNumber = get.invoke(c, key, "unknown") as String
                if (Build.UNKNOWN.equals(serialNumber, ignoreCase = true))
                    serialNumber = null
            } catch (e: Exception) {
                Log.e(TAG, "getSystemProperties failed", e)
            }
            
            Log.d(TAG, "getSystemProperties $key, serialNumber: $serialNumber")
    
            return serialNumber
        }
    }
}
