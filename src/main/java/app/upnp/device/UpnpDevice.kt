/*
 * Mutable holder for values gathered about one UPnP device, from discovery headers through
 * description XML fields to a ServiceType list.
 */
package app.upnp.device

import com.brarilia.stsdk.homeguard.upnp.ServiceType

/**
 * Only hostAddress is required and immutable; every other field is a nullable var defaulting to an
 * empty string, except serviceType, which defaults to null.
 */
data class UpnpDevice(

    val hostAddress: String,
    var header: String? = "",
    var location: String? = "",
    var server: String? = "",
    var usn: String? = "",
    var st: String? = "",
    var xmlContent: String? = "",
    var deviceType: String? = "",
    var friendlyName: String? = "",
    var presentationUrl: String? = "",
    var serialNumber: String? = "",
    var modelName: String? = "",
    var modelNumber: String? = "",
    var modelURL: String? = "",
    var manufacturer: String? = "",
    var manufacturerURL: String? = "",
    var udn: String? = "",
    var baseUrl: String? = "",
    var serviceType: List<ServiceType>? = null
)
