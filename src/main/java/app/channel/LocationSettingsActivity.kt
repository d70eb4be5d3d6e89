/*
 * Base Flutter activity that asks Google Play services whether the device location settings meet a
 * high-accuracy request, then reports true or false to a Flutter method-channel result. It owns a
 * GoogleApiClient that is built in onCreate, connected in onStart and onResume, and disconnected
 * in onStop. checkLocationSettings hands the check to LocationSettingsCallback, which stores the
 * result here. When the user must change settings, the answer arrives later through
 * onActivityResult.
 */
package app.channel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import io.flutter.app.FlutterActivity
import io.flutter.plugin.common.MethodChannel

abstract class LocationSettingsActivity : FlutterActivity(), GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Request code that onActivityResult matches to recognise the reply from the settings dialog.
     */
    internal val REQUEST_CHECK_SETTINGS = 1

    var mGoogleApiClient: GoogleApiClient? = null

    /**
     * Set by LocationSettingsCallback before it answers or opens the dialog, so onActivityResult
     * can answer the same call.
     */
    internal var methodChannelResult: MethodChannel.Result? = null

    fun checkLocationSettings(result: MethodChannel.Result?) {
        val mLocationRequest = LocationRequest()
        // Asks for updates every 10 s, and no faster than every 5 s.
        mLocationRequest.interval = 10000
        mLocationRequest.fastestInterval = 5000
        mLocationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        val builder = LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest)
        builder.setAlwaysShow(true)

        // Uses the client built in onCreate; the check completes asynchronously in the callback.
        val pendingResult = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build())
        pendingResult.setResultCallback(LocationSettingsCallback<LocationSettingsResult>(this, result))
    }


    /**
     * Only REQUEST_CHECK_SETTINGS replies are handled here; others go on to the Flutter activity
     * and leave the stored result untouched.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CHECK_SETTINGS -> {
                when (resultCode) {
                    Activity.RESULT_OK ->


                        // All required changes were successfully made
                        methodChannelResult?.success(true)
                    else ->

                        // The required changes were not made
                        methodChannelResult?.success(false)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Create an instance of GoogleAPIClient.
        mGoogleApiClient = GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build()
    }


    override fun onConnected(bundle: Bundle?) {

    }

    override fun onConnectionSuspended(i: Int) {

    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {

    }

    public override fun onResume() {
        // onStart already connects, so this only reconnects a client that is not connected.
        if (!mGoogleApiClient!!.isConnected) {
            mGoogleApiClient!!.connect()
        }

        super.onResume()
    }

    public override fun onStart() {
        // The client is non-null here because onCreate runs before onStart.
        mGoogleApiClient!!.connect()
        super.onStart()
    }

    public override fun onStop() {
        mGoogleApiClient!!.disconnect()
        super.onStop()
    }
}
