/*
 * Adapts a completed Google sign-in task, from the silent sign-in started in onStart, to the
 * activity's handleSignInResult through its static accessor.
 */
package app.google;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class GoogleSignInCallback implements OnCompleteListener<GoogleSignInAccount> {

    public final GoogleSignInTemplateActivity activity;

    public GoogleSignInCallback(final GoogleSignInTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(final Task<GoogleSignInAccount> task) {
        GoogleSignInTemplateActivity.processSignInTask(activity, task);
    }
}
