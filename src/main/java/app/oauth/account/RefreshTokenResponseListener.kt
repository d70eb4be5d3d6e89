/*
 * Stores a refreshed token in dataHolder and reports the outcome to refreshTokenListener. The
 * permanent flag picks both the parser and the getter used to check the result, so the flag must
 * match the kind of token that was requested. On success the holder itself is passed on, and the
 * caller reads the new token from it.
 */
package app.oauth.account

import android.util.Log
import com.android.volley.VolleyError
import com.brarilia.oauth2.model.listener.NetworkResultListener
import com.brarilia.oauth2.model.listener.OAuthDataHolder
import com.brarilia.oauth2.model.listener.RefreshTokenListener
import oauth.client.OAuthJsonParser
import org.json.JSONObject

/**
 * The permanent flag chooses which token fields are parsed.
 */
class RefreshTokenResponseListener(private val controller: MigrationController,
    private val permanent: Boolean,
    private val dataHolder: OAuthDataHolder,
    private val refreshTokenListener: RefreshTokenListener) : NetworkResultListener {
    override fun executeOnSuccess(response: JSONObject) {
        Log.d(controller.logTag, "refresh token executeOnSuccess ")

        // Either path reports success only when a token was stored.
        if (permanent) {
            OAuthJsonParser.parseToken(response, dataHolder)
            // The check reads the holder after parsing, so it sees what the parser stored, not the
            // response itself.
            val token = dataHolder.getPermanentAccessToken()
            if (token.isNullOrEmpty()) {
                refreshTokenListener.onRefreshTokenError(null)
            } else {
                refreshTokenListener.onRefreshTokenSuccess(dataHolder)
            }
        } else {
            OAuthJsonParser.parseAnonymousToken(response, dataHolder)
            if (dataHolder.getAnonymousAccessToken().isNullOrEmpty()) {
                refreshTokenListener.onRefreshTokenError(null)
            } else {
                refreshTokenListener.onRefreshTokenSuccess(dataHolder)
            }
        }

    }

    override fun executeOnError(error: VolleyError) {
        Log.d(controller.logTag, "refresh token executeOnError ")

        // Network errors are forwarded unchanged; only parsing failures produce a null error.
        refreshTokenListener.onRefreshTokenError(error)
    }

}
