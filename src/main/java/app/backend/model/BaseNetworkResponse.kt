/*
 * Internal Gson model of a status code and message; status defaults to 0.
 */
package app.backend.model

import com.google.gson.annotations.SerializedName

internal data class BaseNetworkResponse(
    @SerializedName("status")
    var status: Int = 0,
    @SerializedName("message")
    var message: String? = null
)
