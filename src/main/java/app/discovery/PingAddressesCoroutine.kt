package app.discovery

import kotlinx.coroutines.Deferred

/**
 * Suspend wrapper passing the awaited address list straight to the ping step.
 */
internal suspend fun pingAddressesCall(deviceList: Deferred<List<String>>) =
        NetworkScanner.pingAddresses(deviceList.await())
