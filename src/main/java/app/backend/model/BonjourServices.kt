/*
 * One service entry: a txt string list and a name, both nullable with non-null defaults.
 */
package app.backend.model

import com.google.gson.annotations.SerializedName

data class BonjourServices(

    @SerializedName("txt")
    var txt: List<String?>? = ArrayList(),

    @SerializedName("name")
    var name: String? = ""
)
