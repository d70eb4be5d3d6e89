/*
 * Logs errors from the service-type browse at debug level. After an error, that browse stream
 * ends.
 */
package app.discovery.bonjour

import android.util.Log
import io.reactivex.functions.Consumer

internal object DiscoveryErrorConsumer : Consumer<Throwable> {
  @Throws(Exception::class)
  override fun accept(e: Throwable) {
    Log.d(BonjourDiscovery.TAG, e.localizedMessage)
  }
}
