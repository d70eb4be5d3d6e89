/*
 * Bridges a Flutter event channel to the activity. Listening stores the sink on the activity and
 * starts SDK initialization, and cancelling clears the sink.
 */
package app.channel;

import android.util.Log;

import com.brarilia.hg_flutter.MainActivity;

import io.flutter.plugin.common.EventChannel;

public final class FingerprintStreamHandler implements EventChannel.StreamHandler {

   @Override
   public void onListen(Object arguments, EventChannel.EventSink sink) {
      // The sink is set before initialization starts, so it is already on the activity when the
      // init listener runs.
      this.activity.eventSink = sink;
      DebugLogger.INSTANCE.log("fingerprintingStream - Event Channel onListen()");
      this.activity.initializeHomeGuardSDK(new SdkInitListener(this));
   }

   @Override
   public void onCancel(Object arguments) {
      // Once this is cleared, the activity holds no sink until the next onListen.
      this.activity.eventSink = null;
      Log.d("fingerprintingStream", "cancel");
   }

   public final MainActivity activity;

   public FingerprintStreamHandler(MainActivity activity) {
      this.activity = activity;
   }
}
