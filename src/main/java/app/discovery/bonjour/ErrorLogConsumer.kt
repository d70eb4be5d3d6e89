package app.discovery.bonjour

import android.util.Log
import e.c.d.d_2

internal object ErrorLogConsumer : d_2<Throwable> {
  @Throws(Exception::class)
  override fun accept(e: Throwable) {
    // Only logged; the error does not reach the scan listener.
    Log.d(BonjourDiscovery.TAG, e.localizedMessage)
  }
}
