/*
 * Checks JSON:API responses for a usable resource and copies OAuth token responses into an
 * OAuthDataHolder. Both token parsers save the access token, refresh token and expires_in, then
 * blank the other kind of access token. This means the holder keeps only the kind of access token
 * received last. Expiry is stored exactly as read, with no unit conversion.
 */
package oauth.client

import android.util.Log
import com.brarilia.oauth2.model.listener.OAuthDataHolder
import org.json.JSONException
import org.json.JSONObject

object OAuthJsonParser {

    private var TAG = OAuthJsonParser::class.java.simpleName

    /**
     * Accepts "data" as either an object or an array. Only the first array element is checked. An
     * empty array, any other value, or a missing "data" key, gives false.
     */
    fun hasValidData(response: JSONObject): Boolean {
        if (response.has("data")) {
            try {
                //object data
                val jsonObject = response.getJSONObject("data")
                // getJSONObject throws JSONException when "data" is an array or any other
                // non-object value, which sends arrays to the branch below.
                return jsonObject.has("type") && jsonObject.has("id")

            } catch (ex: JSONException) {
                //array data
                val jsonArray = response.optJSONArray("data") ?: return false
                if (jsonArray.length() > 0) {
                    val jsonObject = jsonArray.optJSONObject(0) ?: return false
                    return jsonObject.has("type") && jsonObject.has("id")
                }
            }
        }

       return false
    }

    fun parseAnonymousToken(json: JSONObject, dataHolder: OAuthDataHolder) {
        Log.d(TAG, "parseAnonymToken")
        // optString and optLong give an empty string and 0 for missing keys, so even a partial
        // response overwrites all three stored values.
        val anonymToken = json.optString("access_token")
        val refreshToken = json.optString("refresh_token")
        val expirationDate = json.optLong("expires_in")

        dataHolder.savePermanentAnonymousAccessToken(anonymToken)
        dataHolder.saveRefreshToken(refreshToken)
        dataHolder.saveExpirationDate(expirationDate)

        //reset permanent token
        dataHolder.savePermanentAccessToken("")
    }

    /**
     * Works like parseAnonymousToken with the roles swapped: the access token is saved as
     * permanent and the anonymous token is cleared.
     */
    fun parseToken(json: JSONObject, dataHolder: OAuthDataHolder) {
        Log.d(TAG, "parseToken")
        val permanentToken = json.optString("access_token")
        val refreshToken = json.optString("refresh_token")
        val expirationDate = json.optLong("expires_in")

        dataHolder.savePermanentAccessToken(permanentToken)
        dataHolder.saveRefreshToken(refreshToken)
        dataHolder.saveExpirationDate(expirationDate)

        //reset permanent anonymous token
        dataHolder.savePermanentAnonymousAccessToken("")
    }
}
