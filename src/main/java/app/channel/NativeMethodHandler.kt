/*
 * Receives Flutter method-channel calls, maps each call name to a ChannelMethod constant and
 * answers through the supplied Result. Simple queries reply at once from DeviceInfo, UserSession
 * or OAuthDataStore, with objects sent to Dart as JSON strings built by appGson. Permission,
 * location-settings, OAuth checkup and SDK calls pass result on to MainActivity or to listener and
 * action objects, which must answer it later. The two scan tests reply only after a 3000 ms delay.
 */
package app.channel

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.util.Log
import androidx.core.content.ContextCompat
import app.channel.ChannelMethod.*
import app.channel.model.OAuthDataStore
import app.channel.model.UserSession
import app.oauth.OAuthConfig
import app.oauth.environment.OAuthEnvironment
import com.brarilia.hg_flutter.MainActivity
import com.google.gson.GsonBuilder
import com.karumi.dexter.Dexter
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class NativeMethodHandler(@JvmField val activity: MainActivity) : MethodChannel.MethodCallHandler {

	override fun onMethodCall(call: MethodCall?, result: MethodChannel.Result?) {
		// A null call is only logged and returns at once, so the Dart side gets no reply.
		if (call == null) {
			Log.d("setMethodCallHandler", "methodCall - is null")
			return
		}

		// valueOf throws IllegalArgumentException for any name that does not match a constant
		// exactly. That is caught and turned into null, so an unknown call is logged and dropped
		// instead of crashing the channel.
		val method: ChannelMethod? = try {
			ChannelMethod.valueOf(call.method)
		} catch (e: Throwable) {
			e.printStackTrace()
			null
		}

		if (method == null) {
			Log.d("setMethodCallHandler", "methodCall - exception - null")
			return
		}

		when (method) {
			TEST_CONNECTION -> result?.success("Connected to native Android code")

			TEST_SCAN_NETWORK_SUCCESS -> {
				// Handler() binds to the Looper of the calling thread, so the delayed reply is
				// posted back to that same thread.
				val handler = Handler()
				handler.postDelayed({
					result?.success(activity.scannedDevicesByIp)
				}, 3000)
			}

			// The failing scan test does the same as above through ScanNetworkTestTask, which gets
			// this handler and the result.
			TEST_SCAN_NETWORK_FAIL -> Handler().postDelayed(ScanNetworkTestTask(this, result), 3000)

			HAS_LOCATION_PERMISSION -> {
				// Below API 23 dangerous permissions are granted at install time, so the answer is
				// always true there.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					val permissionState =
							ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)

					result?.success(permissionState == PackageManager.PERMISSION_GRANTED)
				} else {
					result?.success(true)
				}
			}

			REQUEST_LOCATION_PERMISSION -> {
				// Dexter shows the permission prompt if needed, and PermissionResultListener must
				// complete result once the user decides.
				Dexter.withActivity(activity)
						.withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
						.withListener(PermissionResultListener(result))
						.check()
			}

			REQUEST_ENABLE_LOCATION_SERVICE -> activity.checkLocationSettings(result)

			IS_LOCATION_SERVICE_ENABLED -> result?.success(DeviceInfo.isLocationEnabled(activity))

			SET_OAUTH_PROFILE_ACC -> {
				// Both the config flag and the environment are switched before replying, so Dart
				// may rely on the new profile once the call returns.
				OAuthConfig.setAccProfile(true)
				OAuthEnvironment.select(OAuthEnvironment.ACC)
				result?.success(null)
				DebugLogger.log("Profile is ACC")
			}

			SET_OAUTH_PROFILE_PROD -> {
				OAuthConfig.setAccProfile(false)
				OAuthEnvironment.select(OAuthEnvironment.PROD)
				result?.success(null)
				DebugLogger.log("Profile is PROD")
			}

			DO_OAUTH_CHECKUP -> activity.doOAuthCheckup(result)

			GET_OAUTH_PERMANENT_ANONYMOUS_ACCESS_TOKEN -> result?.success(UserSession.getInstance().anonymousAccessToken)

			// Gson writes a null user as the string "null", not as a null reply.
			GET_OAUTH_USER -> result?.success(
					GsonBuilder()
							.appGson()
							.toJson(UserSession.getInstance().user)
			)

			GET_OAUTH_DEVICE -> result?.success(GsonBuilder().appGson().toJson(OAuthDataStore.deviceData))

			GET_OAUTH_APP_INSTANCE -> result?.success(GsonBuilder().appGson().toJson(OAuthDataStore.appInstance))

			GET_OAUTH_PERMANENT_ACCESS_TOKEN -> result?.success(UserSession.getInstance().permanentAccessToken)

			GET_REFRESH_ACCESS_TOKEN -> result?.success(UserSession.getInstance().refreshAccessToken)

			GET_DEVICE_IP_ADDRESS -> result?.success(DeviceInfo.getDeviceIpAddress())

			GET_GATEWAY_IP_ADDRESS -> {
				val context = activity.application
				result?.success(DeviceInfo.getGatewayIpAddress(context))
			}

			// The three SDK calls defer everything to the action object, which holds the result
			// (and the call for updates) and runs once the SDK is initialized.
			GET_TYPES -> activity.initializeHomeGuardSDK(action = SubcategoryFetchAction(result))

			GET_CATEGORIES -> activity.initializeHomeGuardSDK(action = CategoryFetchAction(result))

			UPDATE_DEVICE -> activity.initializeHomeGuardSDK(action = DeviceSaveAction(call = call, result = result))
		}
	}
}
