package app.backend.model

import com.google.gson.annotations.SerializedName

data class Network(
    @SerializedName("nuid")
    val networkSsid: String,

    @SerializedName("netaddress")
    val netAddress: String,

    @SerializedName("internetip")
    val internetIp: String = "0.0.0.0",

    @SerializedName("gatewayip")
    val gatewayIp: String,

    @SerializedName("gatewaymac")
    val gatewayMac: String,

    @SerializedName("dnsip")
    val dnsIp: String = "0.0.0.0"
)
