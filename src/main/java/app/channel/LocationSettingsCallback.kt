package app.channel

import android.content.IntentSender
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.location.LocationSettingsResult
import io.flutter.plugin.common.MethodChannel

/**
 * Stores the Flutter result on the activity so onActivityResult can answer it after the resolution
 * dialog.
 */
class LocationSettingsCallback<R : Result>(private val owner: LocationSettingsActivity, private val result: MethodChannel.Result?) : ResultCallback<LocationSettingsResult> {
    override fun onResult(locationSettingsResult: LocationSettingsResult) {
        val status = locationSettingsResult.status
        owner.methodChannelResult = result
        when (status.statusCode) {
            CommonStatusCodes.SUCCESS -> {
                owner.methodChannelResult?.success(true)
            }
            // The result is answered later from onActivityResult; if sending the intent fails, it
            // is answered false at once.
            CommonStatusCodes.RESOLUTION_REQUIRED ->
                try {
                    // Show the dialog by calling startResolutionForResult(), and check the result
                    // in onActivityResult().
                    status.startResolutionForResult(owner, owner.REQUEST_CHECK_SETTINGS)
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                    owner.methodChannelResult?.success(false)
                }

            // A cached success is treated the same as a fresh one.
            CommonStatusCodes.SUCCESS_CACHE -> {
                owner.methodChannelResult?.success(true)
            }
            else ->
                // Location settings are not satisfied. However, we have no way to fix the
                // settings so we won't show the dialog.
                owner.methodChannelResult?.success(false)
        }
    }
}
