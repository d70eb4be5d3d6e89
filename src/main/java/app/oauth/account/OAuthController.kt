package app.oauth.account

import android.text.TextUtils
import android.util.Log
import oauth.client.OAuthApiUtils
import com.android.volley.VolleyError
import com.brarilia.oauth2.model.Device
import com.brarilia.oauth2.model.User
import com.brarilia.oauth2.model.listener.DeviceCreationListener
import com.brarilia.oauth2.model.listener.OAuthDataHolder
import com.brarilia.oauth2.model.listener.OAuthMigrationListener
import com.brarilia.oauth2.model.listener.OauthInitListener
import com.brarilia.oauth2.model.listener.RefreshTokenListener
import com.brarilia.oauth2.model.listener.UserCreationListener

/**
 *
 * Main oAuth controller, init all stuff, migration of old account in to OAuth and refresh tokens
 *
 */
class OAuthController(val dataHolder: OAuthDataHolder, val refreshListener: RefreshTokenListener?) {

    internal val logTag = "OAuthController"

    // oAuth initialization: creates an anonymous token when none exists
    fun initOAuth(anonymousUser: User, device: Device, appAcronym: String, initListener: OauthInitListener, userCreationListener: UserCreationListener?, deviceCreationListener: DeviceCreationListener?) {
        Log.d(logTag, "initOAuth")
        // The anonymous-token check runs only after any refresh is done, so a refreshed holder is
        // what gets inspected.
        refreshTokenAutomatically({ initListener.onInitError(it) }) {
            if (TextUtils.isEmpty(dataHolder.anonymousAccessToken)) {
                Log.e(logTag, "there is no anonymous access token")
                val controller = AnonymousController(anonymousUser, device, appAcronym, userCreationListener, deviceCreationListener, dataHolder, initListener)
                controller.createTemporaryToken()
            } else {
                Log.d(logTag, "not oAuth init needed, permanent or anonymous token exist")
                initListener.onInitSuccess()
            }
        }
    }

    fun migrateAccessToken(refreshToken: String, permanentTokenRequest: Boolean, refreshTokenListener: RefreshTokenListener) {
        Log.d(logTag, "migrateAccessToken")
        MigrationController().migrateAccessToken(refreshToken, permanentTokenRequest, dataHolder, refreshTokenListener)
    }

    fun oAuthMigration(refreshToken: String, isPermanentTokenRequest: Boolean, hardwareId: String?, listener: OAuthMigrationListener?) {
        Log.d(logTag, "oAuthMigration")
        MigrationController().migrateOldAccountToken(refreshToken, isPermanentTokenRequest, hardwareId, dataHolder, listener)
    }

    /**
     * listener runs once a usable token exists, straight away if none needs refreshing; after an
     * expired token, it runs only if the refresh succeeds, else onError gets the refresh error.
     */
    fun refreshTokenAutomatically(onError: (VolleyError?) -> Unit = {}, listener: () -> Unit) {
        Log.d(logTag, "refreshTokenAutomatically")

        val permanentToken = dataHolder.permanentAccessToken

        val refreshListener = TokenRefreshResultListener(this, listener, onError)

        // A permanent token takes priority; the anonymous branch is never reached while one is
        // stored.
        if (!TextUtils.isEmpty(permanentToken)) {
            // Both token kinds share the single savedDate and expirationDate pair in the holder.
            if (OAuthApiUtils.isTokenExpired(dataHolder.savedDate, dataHolder.expirationDate)) {
                Log.d(logTag, "permanentToken is not empty and needed refresh - expired")
                // Refresh errors go to the controller's refreshListener and onError; listener is
                // not called.
                migrateAccessToken(dataHolder.refreshToken, true, refreshListener)
            } else {
                listener()
            }
            return
        }

        val anonymousToken = dataHolder.anonymousAccessToken
        if (!TextUtils.isEmpty(anonymousToken)) {
            if (OAuthApiUtils.isTokenExpired(dataHolder.savedDate, dataHolder.expirationDate)) {
                Log.d(logTag, "AnonymousAccessToken is not empty and needed refresh - expired")
                migrateAccessToken(dataHolder.refreshToken, false, refreshListener)
            } else {
                listener()
            }
        } else {
            // With no token at all, the listener still runs so initOAuth can create the anonymous
            // token.
            Log.e(logTag, "### oauth init not done ###")
            listener()
        }
    }

    // return consider what kind of token we have - or permanent or anonymous
    fun getAccessToken(): String {
        return if (dataHolder.permanentAccessToken.isEmpty()) dataHolder.anonymousAccessToken else dataHolder.permanentAccessToken
    }
}
