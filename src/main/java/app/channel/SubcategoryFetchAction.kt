/*
 * Runs after a boolean step: true starts a device-type fetch through NetworkScanner with a
 * SubcategoryListCallback, false replies null to the Flutter channel.
 */
package app.channel

import app.discovery.NetworkScanner
import io.flutter.plugin.common.MethodChannel

internal class SubcategoryFetchAction(val result: MethodChannel.Result?) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) = fetchSubcategories(success)

    private fun fetchSubcategories(success: Boolean) {
        if (success) {

            NetworkScanner.fetchDevices(SubcategoryListCallback(this))
        } else {
            result?.success(null)
        }
    }
}
