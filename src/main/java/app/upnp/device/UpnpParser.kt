/*
 * Fills a UpnpDevice from two sources: a parsed description model, whose device fields are copied
 * one by one, and raw SSDP response text, from which four header values are cut out. The two
 * extensions are independent and set different fields.
 */
package app.upnp.device

import android.util.Log

/**
 * Every listed field is overwritten, so a model without a device clears them all to null.
 */
fun UpnpDevice.applyDescription(xmlContent: DescriptionModel) {
    val device = xmlContent.device
    this.friendlyName = device?.friendlyName
    this.udn = device?.udn
    this.deviceType = device?.deviceType
    this.presentationUrl = device?.presentationUrl
    this.serialNumber = device?.serialNumber
    this.modelName = device?.modelName
    this.modelNumber = device?.modelNumber
    this.modelURL = device?.modelUrl
    this.manufacturer = device?.manufacturer
    this.manufacturerURL = device?.manufacturerUrl
    this.serviceType = device?.serviceList
}

val headerPrefixes =
    arrayOf("location: ", "server: ", "usn: ", "st: ")

/**
 * @param headers UPnP response headers that should be parsed.
 */
fun UpnpDevice.parseHeaders(headers: String) {
    // Each prefix includes the single space after the colon, so a header written without that
    // space is not matched.
    for (headerPrefix in headerPrefixes) {
        // Matching ignores case, and only the first occurrence of each prefix is used.
        val headerPrefixIndex = headers.indexOf(headerPrefix, 0, true)
        if (headerPrefixIndex != -1) {
            val headerItemStartIndex = headerPrefixIndex + headerPrefix.length
            val headerItemEndIndex = headers.indexOf("\r\n", headerItemStartIndex)
                .let { if (it == -1) headers.length else it }
            val headerItem = headers.subSequence(headerItemStartIndex, headerItemEndIndex)

            when (headerPrefix) {
                "st: " -> {
                    this.st = headerItem.toString()
                }
                "server: " -> {
                    this.server = headerItem.toString()
                }
                "usn: " -> {
                    this.usn = headerItem.toString()
                }
                "location: " -> {
                    this.location = headerItem.toString()
                }
            }

        }
    }
    Log.d("Acme - UpnpDevice", "UPNP Device after calling its location --> $this")

}
