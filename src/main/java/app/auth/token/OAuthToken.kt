/*
 * Gson-mapped OAuth token record whose JSON keys are the snake_case names in the annotations;
 * every field has a default, so OAuthToken() builds the empty token that AuthConfig.getToken
 * passes to its loader.
 */
package app.auth.token

import com.google.gson.annotations.SerializedName

data class OAuthToken(
        @SerializedName("access_token")
        var accessToken: String? = null,

        @SerializedName("refresh_token")
        var refreshToken: String? = null,

        @SerializedName("expires_in")
        var expiresIn: Long = 0,

        @SerializedName("token_type")
        var tokenType: String? = null,

        @SerializedName("scope")
        var scope: String? = null,

        @SerializedName("device_token")
        var deviceToken: String? = null,

        @SerializedName("grant_type")
        var grantType: String? = null,

        @SerializedName("date")
        var date: Long = 0

)
