package app.discovery

import app.backend.model.DiscoveredDevice
import h.a.J

/**
 * Suspend wrapper passing whatever deviceList.a() yields straight to the ping step.
 */
internal suspend fun scanResultCall(deviceList: J<MutableList<DiscoveredDevice>>) =
        NetworkScanner.pingAddressesFor(deviceList.a())
