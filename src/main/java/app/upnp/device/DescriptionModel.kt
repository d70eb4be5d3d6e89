package app.upnp.device

import org.simpleframework.xml.Root

/**
 * Non-strict root so elements of the description XML without a matching field are ignored instead
 * of failing the parse.
 */
@Root(name = "root", strict = false)
data class DescriptionModel(
    var device: UpnpDevice2? = null,
    var URLBase: String? = null
)
