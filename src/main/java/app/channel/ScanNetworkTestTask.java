/*
 * A Runnable that answers a Flutter method call with the contents of a bundled raw test resource
 * for network scanning, read through the handler's activity.
 */
package app.channel;

import com.brarilia.homeapp.R;

import io.flutter.plugin.common.MethodChannel;

public final class ScanNetworkTestTask implements Runnable {

   public final NativeMethodHandler activityHolder;
   public final MethodChannel.Result result;

   @Override
   public final void run() {
      // With no result to answer, the file is not read at all.
      if(this.result != null) {
         this.result.success(DeviceInfo.INSTANCE.readFileFromRawDirectory(R.raw.test_scan_network,
               this.activityHolder.activity));
      }

   }

   public ScanNetworkTestTask(NativeMethodHandler activityHolder, MethodChannel.Result result) {
      this.activityHolder = activityHolder;
      this.result = result;
   }
}
