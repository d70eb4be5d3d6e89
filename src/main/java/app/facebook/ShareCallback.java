/*
 * Forwards the outcome of a Facebook link share to the activity. Errors and cancels go to their
 * own callbacks, and success is turned into onShareResult with a flag.
 */
package app.facebook;

import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

public class ShareCallback implements FacebookCallback<Sharer.Result> {

    public final FacebookTemplateActivity activity;

    public ShareCallback(final FacebookTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(final FacebookException error) {
        // Any FacebookException, whether from the dialog or from ShareApi, ends in onShareError
        // with no further detail passed on.
        Log.d(FacebookTemplateActivity.getTag(), "onError() called with: error = [" + error + "]");
        activity.onShareError();
    }

    @Override
    public void onCancel() {
        Log.d(FacebookTemplateActivity.getTag(), "onCancel()");
        activity.onShareCancelled();
    }

    @Override
    public void onSuccess(final Sharer.Result sharedResult) {
        Log.d(FacebookTemplateActivity.getTag(), "onSuccess()");
        // A null result counts as failure only when the share went through the dialog; a share
        // sent through ShareApi always reports success.
        if (FacebookTemplateActivity.getCanShowShareDialog(activity)) {
            if (null != sharedResult) {
                activity.onShareResult(true);
            } else {
                activity.onShareResult(false);
            }
        } else {
            activity.onShareResult(true);
        }
    }
}
