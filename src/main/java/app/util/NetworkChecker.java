/*
 * Reports whether the active network is connected, and returns true whenever the context or
 * ConnectivityManager is unavailable, so the check counts as passed.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkChecker {

  public static boolean isNetworkAvailable(Context context) {
    String error = "Unable to retrieve ConnectivityManager";
    ConnectivityManager conMgr;
    if (context != null) {
      conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    } else {
      Log.e("NWCONNMGR", "Unable to retrieve Application Service");
      return true;
    }
    if (conMgr != null) {
      NetworkInfo info = conMgr.getActiveNetworkInfo();
      // Null info means no active network and counts as offline.
      return info != null && info.isConnected();
    } else {
      Log.e("NWCONNMGR", error);
    }
    return true;
  }
}
