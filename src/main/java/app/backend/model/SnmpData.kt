/*
 * SNMP identity fields of a device, each empty by default. HomeguardDevice holds it under the snmp
 * key and leaves it null unless set.
 */
package app.backend.model

import com.google.gson.annotations.SerializedName

data class SnmpData(
    @SerializedName("sysoid")
    var sysoid: String = "",

    @SerializedName("contact")
    var contact: String = "",

    @SerializedName("name")
    var name: String = "",

    @SerializedName("description")
    var description: String = "",

    @SerializedName("location")
    var location: String = ""
)
