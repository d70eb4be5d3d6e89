/*
 * Handles the outcome of the Facebook login started by FacebookTemplateActivity. It continues with
 * the profile request or the share depending on the activity's shareAction flag, and reports
 * cancel and error to the activity's callbacks.
 */
package app.facebook;

import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

public class LoginCallback implements FacebookCallback<LoginResult> {

    public final FacebookTemplateActivity activity;

    public LoginCallback(final FacebookTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final LoginResult loginResult) {
        Log.d(FacebookTemplateActivity.getTag(), "Success Facebook login "
                + loginResult.getAccessToken().toString());
        if (!FacebookTemplateActivity.getShareAction(activity)) {
            // The login manager has already made the new token current at this point, so the
            // profile request uses it.
            FacebookTemplateActivity.requestProfileOf(activity, AccessToken.getCurrentAccessToken());
        } else {
            Log.i(FacebookTemplateActivity.getTag(), "Continue with post link");
            activity.prepareAndShare();
        }
    }

    @Override
    public void onCancel() {
        activity.onLoginCancelled();
    }

    /**
     * Authorization failures and any other Facebook error, such as a network failure, reach the
     * activity as a profile error.
     */
    @Override
    public void onError(final FacebookException exception) {
        // Authorization failures skip the error log but still end in onProfileError below.
        if (!(exception instanceof FacebookAuthorizationException)) {
            Log.e(FacebookTemplateActivity.getTag(), "Facebook login failed", exception);
        }
        activity.onProfileError();
    }
}
