package app.discovery.bonjour

import android.util.Log
import e.c.d.d_2

internal object DiscoveryErrorConsumer : d_2<Throwable> {
  @Throws(Exception::class)
  override fun accept(e: Throwable) {
    // Browse errors are only logged, so the listener gets no finish callback from here.
    Log.d(BonjourDiscovery.TAG, e.localizedMessage)
  }
}
