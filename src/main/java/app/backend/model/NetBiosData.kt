/*
 * NetBIOS domain and name of a device, both empty by default.
 */
package app.backend.model

import com.google.gson.annotations.SerializedName

data class NetBiosData(
    @SerializedName("domain")
    var domain: String = "",

    @SerializedName("name")
    var name: String = ""
)
