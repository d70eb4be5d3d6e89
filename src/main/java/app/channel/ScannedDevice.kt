/*
 * Snapshots a discovered HomeguardDevice into fields that Gson can serialize, adding a hashed id
 * and custom category slots that start as null.
 */
package app.channel

import app.backend.model.HomeguardDevice

internal class ScannedDevice(device: HomeguardDevice) {

    /**
     * SSID and IP are joined and passed as the single IP argument, so the digest covers
     * networkSsid followed by ip, the same input as passing them separately.
     */
    var uniqueDeviceId: String = DeviceInfo.generateDeviceId(device.networkSsid + device.ip)
    var model: String? = device.model
    var brand: String? = device.brand
    var bestName: String? = device.bestName
    var hostname: String? = device.hostname
    var ip: String = device.ip
    var mac: String? = device.mac
    var macVendor: String = device.macVendor
    var nuid: String? = device.networkSsid
    var state: String? = device.networkState
    var osName: String = device.osName
    var osVersion: String = device.osVersion
    var rank: Int? = device.rank
    var scanSource: String = device.scanSource
    var sdkUpdateDeviceId: String? = device.deviceId
    var deviceCategoryId: Int? = device.deviceCategoryId
    var deviceSubcategoryId: Int? = device.deviceSubcategoryId
    var customDeviceCategoryId: Int? = null
    var customDeviceSubcategoryId: Int? = null


}
