/*
 * Logs errors from one service's resolve chain at debug level, ending only that chain.
 */
package app.discovery.bonjour

import android.util.Log
import io.reactivex.functions.Consumer

internal object ErrorLogConsumer : Consumer<Throwable> {
  @Throws(Exception::class)
  override fun accept(e: Throwable) {
    Log.d(BonjourDiscovery.TAG, e.localizedMessage)
  }
}
