/*
 * Shows at most one indeterminate, non-cancelable progress dialog at a time, holding its Context
 * weakly.
 */
package app.util;

import android.app.ProgressDialog;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Displays a simple loading modal
 */
public class LoadingDialog {
  public WeakReference<Context> contextRef;
  public ProgressDialog dialog;

  public LoadingDialog(Context context) {
    contextRef = new WeakReference<>(context);
  }

  public void showDialog(String message) {
    // A repeated call replaces the earlier dialog instead of leaving it on screen.
    dismissDialog();
    Context context = contextRef.get();
    // If the Context has been collected, nothing is shown and dialog stays null.
    if (context != null) {
      dialog = ProgressDialog.show(context, "", message, true, false);
    }
  }

  public void dismissDialog() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    dialog = null;
  }
}
