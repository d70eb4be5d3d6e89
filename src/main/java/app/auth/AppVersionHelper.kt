/*
 * Reads the app's own package info to build a version label, returning "unknown" when the package
 * cannot be found.
 */
package app.auth

import android.content.Context
import android.content.pm.PackageManager

object AppVersionHelper {

    fun getAppVersion(appContext: Context): String {
        try {
            val packageManager = appContext.packageManager
            val packageInfo = packageManager.getPackageInfo(appContext.packageName, 0)
            // Version name 1.2 with version code 5 gives "1.2.5".
            return packageInfo?.versionName + "." + packageInfo?.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            // nothing to do
        }
        return "unknown"
    }
}
