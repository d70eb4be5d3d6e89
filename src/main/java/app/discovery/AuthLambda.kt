/*
 * Given an Anko async context, authenticates deviceIp and macAddress through DeviceRegistry, then
 * posts an AuthResultAction via uiThread, which updates scanner state and invokes callback on the
 * main thread.
 */
package app.discovery

import scan.api.DeviceRegistry
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class AuthLambda(val deviceIp: String, val macAddress: String, val callback: (ConnectResult) -> kotlin.Unit) :
        Function1<AnkoAsyncContext<NetworkScanner.Scanners>, Unit> {
            private fun run(receiver: AnkoAsyncContext<NetworkScanner.Scanners>) {
                val success =  DeviceRegistry.authenticate(deviceIp, macAddress)

                receiver.uiThread(AuthResultAction(this,  success))
            }

            override operator fun invoke(p1: AnkoAsyncContext<NetworkScanner.Scanners>) = run(p1)
}
