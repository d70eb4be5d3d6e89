/*
 * Gson model of one device; every field is a nullable var defaulting to null, and recognition
 * nests an EnhancedRecognizedDevice.
 */
package app.backend.model

import com.google.gson.annotations.SerializedName

data class BackendDevice(

    @SerializedName("mac")
    var mac: String? = null,

    @SerializedName("ip")
    var ip: String? = null,

    @SerializedName("recognition")
    var recognition: EnhancedRecognizedDevice? = null,

    @SerializedName("leads")
    var leads: List<String?>? = null,

    @SerializedName("deviceId")
    var deviceId: String? = null
)
