package com.brarilia.stsdk.homeguard.upnp

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * One service entry of a UPnP description's serviceList.
 */
@Root(name = "service", strict = false)
data class ServiceType(
    @field:Element(name = "serviceType", required = false)
    var serviceType: String? = null,

    @field:Element(name = "serviceId", required = false)
    var serviceId: String? = null
)
