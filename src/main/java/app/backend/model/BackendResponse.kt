/*
 * Holds network and BackendDevice lists; the lists and their elements may be null.
 */
package app.backend.model

import com.google.gson.annotations.SerializedName

data class BackendResponse(

    @SerializedName("networks")
    var networks: List<Network?>? = null,

    @SerializedName("devices")
    var devices: List<BackendDevice?>? = null
)
