/*
 * Continues an old-account migration after the refresh step. A failed refresh goes to the
 * migration listener, tagged with the step name. A successful one loads the user's data with the
 * new token and hands this object to UserCreationMigrationListener, so hardwareId and listener
 * travel with it.
 */
package app.oauth.account

import com.android.volley.VolleyError
import com.brarilia.oauth2.model.listener.OAuthDataHolder
import com.brarilia.oauth2.model.listener.OAuthMigrationListener
import com.brarilia.oauth2.model.listener.RefreshTokenListener

class MigrationRefreshListener(
    val controller: MigrationController,
    val hardwareId: String?,
    @JvmField val listener: OAuthMigrationListener?
) : RefreshTokenListener {

    /**
     * A null error means a response without a token; errors go unreported when no listener was
     * given.
     */
    override fun onRefreshTokenError(error: VolleyError?) {
        listener?.oauthMigrationListenerError(error, "migrate_old_account_token_refresh")
    }

    override fun onRefreshTokenSuccess(dataHolder: OAuthDataHolder) {
        val permanentAccessToken = dataHolder.permanentAccessToken
        // Prefers the permanent token; if both tokens are empty, loadUserData throws
        // IllegalStateException.
        val accessToken = if (permanentAccessToken.isEmpty()) dataHolder.anonymousAccessToken else dataHolder.permanentAccessToken
        val userController = UserController(accessToken)
        userController.loadUserData(UserCreationMigrationListener(this, accessToken, dataHolder), dataHolder)
    }
}
