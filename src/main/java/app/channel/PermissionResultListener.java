/*
 * Answers a pending Flutter method call with the outcome of one runtime permission request: true
 * when granted and false when denied. When a rationale would be shown, the request continues
 * without showing one.
 */
package app.channel;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import io.flutter.plugin.common.MethodChannel;

public final class PermissionResultListener implements PermissionListener {

   @Override
   public void onPermissionDenied(PermissionDeniedResponse response) {
      // With a null result, this callback does nothing and Dart gets no answer.
      if(this.result != null) {
         this.result.success(false);
      }

   }

   @Override
   public void onPermissionGranted(PermissionGrantedResponse response) {
      if(this.result != null) {
         this.result.success(true);
      }

   }

   @Override
   public void onPermissionRationaleShouldBeShown(PermissionRequest request, PermissionToken token) {
      if(token != null) {
         token.continuePermissionRequest();
      }

   }

   /**
    * A Flutter result may be answered only once, and this listener answers it from whichever of
    * the granted or denied callbacks fires.
    */
   public final MethodChannel.Result result;

   public PermissionResultListener(MethodChannel.Result result) {
      this.result = result;
   }
}
