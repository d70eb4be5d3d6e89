/*
 * Runs after a boolean step: true starts a category fetch through NetworkScanner, false replies
 * null to the Flutter channel.
 */
package app.channel

import android.util.Log
import app.discovery.NetworkScanner
import io.flutter.plugin.common.MethodChannel

internal class CategoryFetchAction(val result: MethodChannel.Result?) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) = fetchCategories(success)

    private fun fetchCategories(success: Boolean) {
        if (success) {
            // Passing this lets the callback answer through result.
            NetworkScanner.fetchDeviceInfos(CategoryListCallback(this))
        } else {
            Log.d("setMethodCallHandler", "methodCall is null")
            result?.success(null)
        }
    }
}
