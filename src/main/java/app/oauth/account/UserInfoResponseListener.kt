/*
 * Handles the response to the user data request. A network error goes straight to the creation
 * listener. A success is checked with OAuthJsonParser, and only then is the JSON saved into
 * dataHolder as a string and reported.
 */
package app.oauth.account

import android.util.Log
import oauth.client.OAuthJsonParser
import com.android.volley.VolleyError
import com.brarilia.oauth2.model.listener.NetworkResultListener
import com.brarilia.oauth2.model.listener.OAuthDataHolder
import com.brarilia.oauth2.model.listener.UserCreationListener
import org.json.JSONObject

class UserInfoResponseListener(
    private val userController: UserController,
    private val dataHolder: OAuthDataHolder,
    private val listener: UserCreationListener
) : NetworkResultListener {

    override fun executeOnError(error: VolleyError) {
        listener.onUserCreationError(error)
    }

    override fun executeOnSuccess(response: JSONObject) {
        Log.i(userController.logTag, "response=${response.toString()}")
        // A response without valid data counts as a failure and is reported with a null error, so
        // listeners must accept null.
        if (OAuthJsonParser.hasValidData(response)) {
            val data = response.toString()
            dataHolder.saveUserData(data)
            listener.onUserCreationSuccess(response)
        } else {
            listener.onUserCreationError(null)
        }
    }
}
