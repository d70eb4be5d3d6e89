/*
 * Drives the token migration steps. migrateAccessToken exchanges a refresh token through
 * RefreshTokenFetcher on ApiClient. migrateOldAccountToken runs that same exchange with a
 * MigrationRefreshListener, so a successful refresh goes on to load user data. migrateDevice sends
 * a new hardware id for the stored device through DeviceController. The class keeps no state
 * besides its log tag, and every call returns at once while results arrive through the listeners.
 */
package app.oauth.account

import android.util.Log
import app.network.volley.ApiClient
import app.network.volley.RefreshTokenFetcher
import com.brarilia.oauth2.model.listener.NetworkResultListener
import com.brarilia.oauth2.model.listener.OAuthDataHolder
import com.brarilia.oauth2.model.listener.OAuthMigrationListener
import com.brarilia.oauth2.model.listener.RefreshTokenListener

class MigrationController {

    val logTag = "MigrationController"

    /**
     * Unless a network listener is passed in, the response goes to a RefreshTokenResponseListener
     * built from permanentTokenRequest, dataHolder and refreshTokenListener.
     */
    fun migrateAccessToken(refreshToken: String,
                           permanentTokenRequest: Boolean,
                           dataHolder: OAuthDataHolder,
                           refreshTokenListener: RefreshTokenListener,
                           networkResultListener: NetworkResultListener = RefreshTokenResponseListener(this, permanentTokenRequest, dataHolder, refreshTokenListener)) {
        Log.d(logTag, "migrateAccessToken")

        // mask 2: the client type is left out and gets the configured default
        RefreshTokenFetcher.DefaultImpls.fetchRefreshAccessToken(ApiClient, refreshToken, null, networkResultListener, 2, null)
    }

    fun migrateOldAccountToken(refreshToken: String,
                               permanentTokenRequest: Boolean,
                               hardwareId: String?,
                               dataHolder: OAuthDataHolder,
                               listener: OAuthMigrationListener?) {

        // The caller's listener is replaced by one that carries hardwareId and the migration
        // listener forward past the refresh step.
        migrateAccessToken(refreshToken, permanentTokenRequest, dataHolder, MigrationRefreshListener(this, hardwareId, listener))
    }

    fun migrateDevice(accessToken: String, newHardwareId: String, dataHolder: OAuthDataHolder, listener: OAuthMigrationListener?) {
        // The device to update is the one whose id dataHolder holds as oEdeviceId.
        val devicId = dataHolder.oEdeviceId
        val deviceController = DeviceController(accessToken, dataHolder)
        deviceController.updateDevice(devicId, newHardwareId, DeviceMigrationListener(this, listener, accessToken))
    }

}
