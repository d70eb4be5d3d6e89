/*
 * Three strings, params, vendor and hostname (property hostName), each non-null and empty by
 * default.
 */
package app.backend.model

import com.google.gson.annotations.SerializedName

data class DhcpOptions(

        @SerializedName("params")
        val params: String = "",

        @SerializedName("vendor")
        val vendor: String = "",

        @SerializedName("hostname")
        val hostName: String = "",
)
