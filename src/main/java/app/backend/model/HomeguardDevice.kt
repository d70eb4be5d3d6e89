package app.backend.model

import com.google.gson.annotations.SerializedName

/**
 * Because ip has no default, Gson creates instances without running this constructor, so JSON
 * without a key leaves that property null even when it is declared non-null. The defaults shown,
 * such as mac "FF:FF:FF:FF:FF:FF" and scanSource "android", apply only when Kotlin code calls the
 * constructor.
 */
data class HomeguardDevice(
    @SerializedName("nuid")
    var networkSsid: String? = "",

    @SerializedName("mac")
    var mac: String? = "FF:FF:FF:FF:FF:FF",

    @SerializedName("ip")
    val ip: String,

    @SerializedName("state")
    var networkState: String? = "UP",

    @SerializedName("hostname")
    var hostname: String? = "",

    @SerializedName("snmp")
    var snmpData: SnmpData? = null,

    @SerializedName("netbios")
    var netbiosData: NetBiosData? = null,

    @SerializedName("hua")
    var hua: HuaData? = null,

    @SerializedName("dhcp")
    var dhcpData: DhcpOptions? = DhcpOptions(),

    @SerializedName("upnp")
    var upnpServices: MutableList<UpnpData>? = null,

    @SerializedName("bonjour")
    var bonjourData: BonjourData? = null,

    @SerializedName("deviceSubcategoryId")
    var deviceSubcategoryId: Int? = 0,

    @SerializedName("rank")
    var rank: Int? = 0,

    @SerializedName("deviceCategoryId")
    var deviceCategoryId: Int? = 0,

    @SerializedName("customDeviceCategoryId")
    var customDeviceCategoryId: Int? = 0,

    @SerializedName("customDeviceSubcategoryId")
    var customDeviceSubcategoryId: Int? = 0,

    @SerializedName("iot")
    var iot: String? = null,

    @SerializedName("brand")
    var brand: String? = "",

    @SerializedName("model")
    var model: String? = "",

    @SerializedName("macVendor")
    var macVendor: String = "",

    @SerializedName("osName")
    var osName: String = "",

    @SerializedName("osVersion")
    var osVersion: String = "",

    @SerializedName("scanSource")
    var scanSource: String = "android",

    @SerializedName("idByIp")
    var orderingId: Int = 0,

    @SerializedName("deviceId")
    var deviceId: String? = null,

    @SerializedName("bestName")
    var bestName: String? = null
)
