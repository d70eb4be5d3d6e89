/*
 * Loads the signed-in user's profile: loadUserData sends the token as a bearer header to
 * ApiClient.fetchMe, and UserInfoResponseListener stores and reports the result.
 */
package app.oauth.account

import android.text.TextUtils
import android.util.Log
import oauth.client.OAuthApiUtils
import app.network.volley.ApiClient
import com.brarilia.oauth2.model.listener.OAuthDataHolder
import com.brarilia.oauth2.model.listener.UserCreationListener

class UserController(private val token: String) {

    /**
     * Internal so that UserInfoResponseListener can log under the same tag.
     */
    internal val logTag: String = "UserController"

    fun loadUserData(userCreationListener: UserCreationListener, dataHolder: OAuthDataHolder) {
        Log.d(logTag, "ME, load data about user")

        // An empty token means OAuth initialization has not run, so the call fails at once instead
        // of sending a request.
        if (TextUtils.isEmpty(token)) {
            throw IllegalStateException("Token is empty, make oAuth initialization first")
        } else {
            val auth = OAuthApiUtils.buildBearerHeader(token)
            ApiClient.fetchMe(auth, UserInfoResponseListener(this, dataHolder, userCreationListener))
        }

    }
}
