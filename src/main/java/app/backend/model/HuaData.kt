/*
 * Holds a device's user agent, carried under HomeguardDevice's hua key.
 */
package app.backend.model

import com.google.gson.annotations.SerializedName

data class HuaData(
    @SerializedName("userAgent")
    var userAgent: String = ""
)
