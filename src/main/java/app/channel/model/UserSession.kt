/*
 * Holds the access, anonymous and refresh tokens and the user as one process-wide session. The
 * with* methods mutate and return the same instance so calls can chain before save(). save()
 * serializes the whole object as JSON under "user" in "user_shared_prefs". loadUser reads that
 * JSON back and replaces the singleton. Until it runs, getInstance gives an empty session.
 */
package app.channel.model

import android.content.Context
import app.channel.DebugLogger
import app.channel.appGson
import app.channel.isJsonValid
import com.brarilia.hg_flutter.App
import com.google.gson.GsonBuilder

class UserSession {

	var permanentAccessToken: String? = null
		/**
		 * Only the with* methods change the tokens and user from outside; Gson sets the fields
		 * directly when loading.
		 */
		private set

	var anonymousAccessToken: String? = null
		private set

	var refreshAccessToken: String? = null
		private set

	var user: UserData? = null
		private set

	val userId: String?
		get() = this.user?.id

	fun withPermanentAccessToken(permanentAccessToken: String): UserSession {
		this.permanentAccessToken = permanentAccessToken
		return this
	}

	fun withAnonymousAccessToken(anonymousAccessToken: String): UserSession {
		this.anonymousAccessToken = anonymousAccessToken
		return this
	}

	fun withRefreshAccessToken(refreshAccessToken: String): UserSession {
		this.refreshAccessToken = refreshAccessToken
		return this
	}

	fun withUser(user: UserData?): UserSession {
		this.user = user
		return this
	}

	fun hasPermanentAccessToken(): Boolean {
		// A blank token counts as missing, the same as null.
		return !this.permanentAccessToken.isNullOrBlank()
	}

	/**
	 * Returns true once the write is queued. apply() is asynchronous, so true does not mean the
	 * data is already on disk.
	 */
	fun save(): Boolean {
		try {
			val context = App.getAppContext()
			context.getSharedPreferences("user_shared_prefs", Context.MODE_PRIVATE)
					.edit()
					.putString("user", GsonBuilder().appGson().toJson(this))
					.apply()
			return true
		} catch (e: Exception) {
			DebugLogger.log(e.toString())
			return false
		}
	}

	companion object {
		private var instance: UserSession? = null

		fun getInstance(): UserSession {
			synchronized(this) {
				// The session is created lazily under the companion lock, so concurrent first
				// calls get the same instance.
				if (instance == null) {
					instance = UserSession()
				}
				return instance!!
			}
		}

		/**
		 * Passing null makes the next getInstance create a fresh empty session.
		 */
		fun setInstance(value: UserSession?): UserSession? {
			instance = value
			return instance
		}

		fun loadUser(callback: (UserSession?) -> Unit) {
			val value = App.getAppContext().getSharedPreferences("user_shared_prefs", Context.MODE_PRIVATE)
					.getString("user", null)
			if (value != null && value.isNotBlank() && value.isJsonValid()) {
				try {
					// If Gson returns null, the instance becomes null and getInstance below builds
					// an empty one. On an exception the old instance stays.
					setInstance(GsonBuilder().appGson().fromJson(value, UserSession::class.java))
				} catch (e: Exception) {
					DebugLogger.log(e.toString())
				}

				// The callback runs synchronously. It gets a session whenever stored JSON passed
				// validation, even if parsing then failed, and null only when nothing usable was
				// stored.
				callback.invoke(getInstance())
			} else {
				callback.invoke(null)
			}
		}
	}
}
