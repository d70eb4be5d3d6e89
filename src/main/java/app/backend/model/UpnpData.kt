/*
 * One UPnP device description; HomeguardDevice keeps a list of these under upnp. Every field is
 * nullable, and serviceTypeList starts null rather than empty.
 */
package app.backend.model

import com.google.gson.annotations.SerializedName

data class UpnpData(
    @SerializedName("deviceType")
    var deviceType: String? = "",

    @SerializedName("modelName")
    var modelName: String? = "",

    @SerializedName("serviceTypeList")
    var serviceTypeList: MutableList<String>? = null,

    @SerializedName("friendlyName")
    var friendlyName: String? = "",

    @SerializedName("manufacturer")
    var manufacturer: String? = ""
)
