/*
 * Runs after a boolean step: on true it reads deviceId, deviceCategoryId and deviceSubcategoryId
 * from the call and sends a category update through NetworkScanner; the channel is answered with
 * the boolean itself.
 */
package app.channel

import app.backend.model.DeviceUpdateRequest
import app.discovery.NetworkScanner
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

internal class DeviceSaveAction(val call: MethodCall, val result: MethodChannel.Result?) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) = saveDevice(success)

    private fun saveDevice(success: Boolean) {
        if (success) {
            val deviceId = call.argument<String>("deviceId")
            val deviceCategoryId = call.argument<Int>("deviceCategoryId")
            val deviceSubcategoryId = call.argument<Int>("deviceSubcategoryId")
            if ((deviceId?.isNotEmpty() == true) && deviceCategoryId != null && deviceSubcategoryId != null) {
                val deviceUpdateRequest = DeviceUpdateRequest(deviceCategoryId, deviceSubcategoryId)
                NetworkScanner.updateDevice(deviceId, deviceUpdateRequest, DeviceSaveCallback())
            }
            // True is returned at once, even when an argument is missing or empty and no update is
            // sent; the update's outcome is not awaited.
            result?.success(true)
        } else {
            result?.success(false)
        }
    }
}
