/*
 * Implements OAuthDataHolder by keeping OAuth state in two places: shared companion fields for the
 * app instance, device data and the two refresh-token dates, and the UserSession singleton for
 * tokens and user data. Companion values are mirrored to the "oauth_prefs" preferences, and
 * session values are persisted by UserSession.save. Building an instance reloads from preferences
 * only those companion fields that are still null. So the first construction restores stored state
 * and later ones keep what is in memory. Save methods parse incoming JSON, update memory, then
 * persist. Getters return "" or default numbers instead of null.
 */
package app.channel.model

import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import app.channel.DebugLogger
import app.channel.appGson
import app.channel.isJsonValid
import com.brarilia.hg_flutter.App
import oauth.client.HardwareId
import com.brarilia.oauth2.model.listener.OAuthDataHolder
import com.google.gson.GsonBuilder

class OAuthDataStore : OAuthDataHolder {

	private val preferences: SharedPreferences

	init {
		val context = App.getAppContext()
		preferences = context.getSharedPreferences("oauth_prefs", Context.MODE_PRIVATE)

		// The null checks keep later constructions from overwriting newer in-memory values with
		// what is on disk.
		if (OAuthDataStore.appInstance == null) {
			preferences.getString("app_instance", null)?.let { value ->
				if (value.isNotBlank() && value.isJsonValid()) {
					// The stored string is the full response, so it is parsed as
					// AppInstanceResponse and only its data is kept. The ?. handles a null parse
					// result.
					OAuthDataStore.appInstance = GsonBuilder().appGson().fromJson(value, AppInstanceResponse::class.java)?.data
				}
			}
		}

		if (deviceData == null) {
			preferences.getString("device_data", null)?.let { value ->
				if (value.isNotBlank() && value.isJsonValid()) {
					deviceData = GsonBuilder().appGson().fromJson(value, ItemResponse::class.java)?.data
				}
			}
		}

		if (OAuthDataStore.expirationDate == null) {
			// The fallback is the same constant getExpirationDate uses, so memory and getter agree
			// when nothing was saved.
			OAuthDataStore.expirationDate = preferences.getLong("refresh_token_expiration_date", 5184000000L)
		}

		if (OAuthDataStore.savedDate == null) {
			// -1 stands for "no saved date", matching getSavedDate's fallback.
			OAuthDataStore.savedDate = preferences.getLong("refresh_token_saved_date", -1)
		}
	}

	override fun getAnonymousAccessToken(): String {
		return UserSession.getInstance().anonymousAccessToken ?: ""
	}

	override fun getAppInstance(): String {
		// A null appInstance serializes as the string "null", not as "".
		return GsonBuilder().appGson().toJson(OAuthDataStore.appInstance)
	}

	override fun getAppInstanceId(): String {
		return OAuthDataStore.appInstance?.id ?: ""
	}

	override fun getExpirationDate(): Long {
		return OAuthDataStore.expirationDate ?: 5184000000L
	}

	override fun getHardwareId(): String {
		// Worked out on every call; no copy is kept in this class.
		return HardwareId.getHardwareId(App.getAppContext())
	}

	override fun getOEdeviceId(): String {
		return deviceData?.id ?: ""
	}

	override fun getOEuserId(): String {
		return UserSession.getInstance().userId ?: ""
	}

	override fun getPermanentAccessToken(): String {
		return UserSession.getInstance().permanentAccessToken ?: ""
	}

	override fun getRefreshToken(): String {
		return UserSession.getInstance().refreshAccessToken ?: ""
	}

	override fun getSavedDate(): Long {
		return OAuthDataStore.savedDate ?: -1
	}

	/**
	 * Only input that is non-blank, valid JSON and parses to a non-null response gets stored.
	 * Anything else is logged and leaves memory and preferences as they were.
	 */
	override fun saveAppInstance(appInstance: String) {
		try {
			if (appInstance.isNotBlank() && appInstance.isJsonValid()) {
				val app_instance_response =
						GsonBuilder().appGson().fromJson(appInstance, AppInstanceResponse::class.java)
				if (app_instance_response != null) {
					OAuthDataStore.appInstance = app_instance_response.data
					// The raw string, not a re-serialized object, is persisted, so init later
					// parses the same wrapper shape. apply() writes asynchronously.
					preferences.edit().putString("app_instance", appInstance).apply()
				} else {
					DebugLogger.log("Connot save app instance, reason appInstanceResponse is null")
				}
			} else {
				DebugLogger.log("Cannot save app instance, reason: invalid json format")
			}
		} catch (e: Exception) {
			DebugLogger.log(e.toString())
		}
	}

	/**
	 * Same flow as saveAppInstance: it validates, parses ItemResponse, keeps its data in memory
	 * and persists the raw string.
	 */
	override fun saveDeviceData(deviceData: String) {
		try {
			if (deviceData.isNotBlank() && deviceData.isJsonValid()) {
				val device_data_response =
						GsonBuilder().appGson().fromJson(deviceData, ItemResponse::class.java)
				if (device_data_response != null) {
					OAuthDataStore.deviceData = device_data_response.data
					preferences.edit().putString("device_data", deviceData).apply()
				} else {
					DebugLogger.log("Cannot save device data, reason: deviceDataResponse is null")
				}
			} else {
				DebugLogger.log("Cannot save device data, reason: invalid json format")
			}
		} catch (e: Exception) {
			DebugLogger.log(e.toString())
		}
	}

	/**
	 * No checks; any Long is stored and returned as is.
	 */
	override fun saveExpirationDate(expirationDate: Long) {
		OAuthDataStore.expirationDate = expirationDate
		preferences.edit().putLong("refresh_token_expiration_date", expirationDate).apply()
	}

	override fun savePermanentAccessToken(token: String) {
		val session = UserSession.getInstance()
		// save() writes the whole session, so any other tokens or user data held at that moment
		// are persisted too.
		session.withPermanentAccessToken(token).save()
	}

	/**
	 * Saving the anonymous token also stamps refresh_token_saved_date. saveRefreshToken does not
	 * touch that date.
	 */
	override fun savePermanentAnonymousAccessToken(token: String) {
		// Same clock as OAuthApiUtils.isTokenExpired reads.
		val now = SystemClock.elapsedRealtime()
		OAuthDataStore.savedDate = now
		preferences.edit().putLong("refresh_token_saved_date", now).apply()
		
		val session = UserSession.getInstance()
		session.withAnonymousAccessToken(token).save()
	}

	override fun saveRefreshToken(token: String) {
		val session = UserSession.getInstance()
		session.withRefreshAccessToken(token).save()
	}

	override fun saveUserData(userData: String) {
		try {
			if (userData.isNotBlank() && userData.isJsonValid()) {
				val user_response = GsonBuilder().appGson().fromJson(userData, UserResponse::class.java)
				// The user is replaced only when data and its attributes are present. Otherwise
				// the previous user stays in the session.
				if (user_response?.data?.attributes != null) {
					val session = UserSession.getInstance()
					session.withUser(user_response.data).save()
				} else {
					DebugLogger.log("Cannot save user data, reason: userResponse.userAttributes is null")
				}
			} else {
				DebugLogger.log("Cannot save user data, reason: invalid json format")
			}
		} catch (e: Exception) {
			DebugLogger.log(e.toString())
		}
	}

	override fun getFcmToken(): String {
		// Always empty; no FCM token is held here.
		return ""
	}

	/**
	 * Shared by all instances and read by the getters above. Null means "not loaded yet" to init.
	 */
	companion object {
		var deviceData : DeviceResponse? = null
		var appInstance : AppInstance? = null
		var expirationDate : Long? = null
		var savedDate : Long? = null
	}
}
