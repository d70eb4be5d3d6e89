/*
 * Holds a name, read from JSON key name, plus a BonjourServices list.
 */
package app.backend.model

import com.google.gson.annotations.SerializedName

data class BonjourData(

    @SerializedName("name")
    val serviceName: String = "",

    @SerializedName("services")
    var services: List<BonjourServices> = ArrayList()
)
