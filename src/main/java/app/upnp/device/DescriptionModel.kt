/*
 * Maps the XML description's root to an optional device and URL base, ignoring unknown elements.
 */
package app.upnp.device

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "root", strict = false)
data class DescriptionModel(
    @field:Element(name = "device", required = false)
    var device: DescriptionDevice? = null,
    @field:Element(name = "URLBase", required = false)
    var URLBase: String? = null
)
