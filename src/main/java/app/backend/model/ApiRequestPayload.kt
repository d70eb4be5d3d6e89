/*
 * Gson model with three fields; homeguardDevices maps to JSON key devices, and both lists allow
 * null elements.
 */
package app.backend.model

import com.google.gson.annotations.SerializedName

data class ApiRequestPayload (

        @SerializedName("sdkVersion")
        val sdkVersion: String?,

        @SerializedName("networks")
        val networks: List<Network?>,

        @SerializedName("devices")
        val homeguardDevices: List<HomeguardDevice?>
)
