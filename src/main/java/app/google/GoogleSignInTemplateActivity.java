/*
 * Signs the user in with Google and then fetches an OAuth access token for the account's e-mail,
 * reporting either onGoogleTokenReceived or onSignInFailed to the subclass. onCreate builds the
 * progress dialog and the sign-in client from the subclass's server client id. Every onStart shows
 * progress and tries a silent sign-in whose task reaches handleSignInResult through
 * GoogleSignInCallback. If Google answers that sign-in is required, the interactive sign-in intent
 * is launched and its result comes back through onActivityResult to the same handler. A signed-in
 * account with an e-mail then starts RetrieveTokenTask, which gets the token off the main thread
 * and reports the result.
 */
package app.google;

import android.accounts.Account;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;

import app.R;
import app.base.BaseFragmentActivity;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Abstract activity that signs in with Google and retrieves a token for the account.
 * Subclasses provide the server client id and receive the result.
 */
public abstract class GoogleSignInTemplateActivity extends BaseFragmentActivity implements GoogleApiClient.OnConnectionFailedListener {

    public static final String TAG = "GoogleConnectTemplateActivity";

    /**
     * Called with the account e-mail and the Google token when it was retrieved successfully.
     */
    abstract public void onGoogleTokenReceived(String email, String token);

    /**
     * The server client id that the sign-in asks the token for.
     */
    abstract public String getServerClientId();

    abstract public void onSignInFailed();

    /**
     * The Google client.
     */
    public GoogleSignInClient googleSignInClient;

    /**
     * The progress dialog.
     */
    public ProgressDialog progressDialog;

    // Accessors used by the sign-in callback and the token task
    public static void processSignInTask(GoogleSignInTemplateActivity activity, Task<GoogleSignInAccount> task) {
        activity.handleSignInResult(task);
    }

    public static void hideProgressOf(GoogleSignInTemplateActivity activity) {
        activity.hideProgress();
    }

    public static void showProgressOf(GoogleSignInTemplateActivity activity) {
        activity.showProgress();
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle bundle) {
        Log.d(TAG, "onCreate");
        super.onCreate(bundle);
        // The dialog has to exist before onStart, because showProgress uses it without a null
        // check.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.Loading));
        progressDialog.setIndeterminate(true);
        // Runs after super.onCreate and calls getServerClientId, so the subclass must be able to
        // answer at this point; an id that fails isValidClientId stops creation with a
        // RuntimeException.
        initGoogleClient();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the dialog when the activity leaves the foreground; the next onStart shows it
        // again for its silent sign-in.
        hideProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
        showProgress();
        // Registering with the activity scopes the listener to it, and the listener is removed
        // when the activity stops.
        googleSignInClient.silentSignIn()
                .addOnCompleteListener(this, new GoogleSignInCallback(this));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 112 is the request code of the sign-in intent
        if (requestCode == 112) {
            // getSignedInAccountFromIntent wraps the intent result in a Task, so the interactive
            // path reuses handleSignInResult unchanged.
            handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
        }
    }

    public final void initGoogleClient() {
        Log.i(TAG, "initializeGoogleApiClient");
        final String serverClientId = getServerClientId();

        // Check serverClientId
        if (!isValidClientId(serverClientId)) {
            throw new RuntimeException("Google server client id invalid!");
        }
        // Asks for an ID token and a server auth code for the same client id, without forcing a
        // refresh-token code, plus the e-mail that the token request later relies on.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(serverClientId)
                .requestEmail()
                .requestServerAuthCode(serverClientId, false)
                .build();

        googleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    public final void startSignIn() {
        Log.d(TAG, " Google sign-in ");
        // invalid credentials, then we need to do the full login again
        startActivityForResult(googleSignInClient.getSignInIntent(), 112);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // couldn't connect
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
        hideProgress();
        onSignInFailed();
    }

    /**
     * Uses the retrieved {@link GoogleSignInAccount} to get the token.
     *
     * @param completedTask task
     */
    public final void handleSignInResult(final Task<GoogleSignInAccount> completedTask) {
        Log.d(TAG, "handleSignInResult");
        // Hidden first because every path below either reports to the subclass, launches the
        // sign-in intent, or starts RetrieveTokenTask, which shows the dialog again in
        // onPreExecute.
        hideProgress();
        try {
            // getResult throws the task's ApiException when sign-in failed, which sends control to
            // the catch below.
            GoogleSignInAccount gsa = completedTask.getResult(ApiException.class);
            String email = gsa == null ? null : gsa.getEmail();
            // Signed in successfully
            if (email == null) {
                // Without an e-mail there is no account to ask a token for, so this counts as a
                // failed sign-in.
                onSignInFailed();
            } else {
                RetrieveTokenTask tokenTask = new RetrieveTokenTask(this, email);
                tokenTask.execute();
            }
        } catch (ApiException e) {
            int code = e.getStatusCode();
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.e(TAG, "signInResult:failed code=" + code);
            // Only SIGN_IN_REQUIRED leads to the interactive sign-in; every other status code is
            // reported as a failure.
            if (GoogleSignInStatusCodes.SIGN_IN_REQUIRED == code) {
                startSignIn();
            } else {
                onSignInFailed();
            }
        }
    }

    public final boolean isValidClientId(String serverClientId) {
        final String webApplicationSuffix = ".apps.googleusercontent.com";
        // The id is trimmed before the suffix check, so surrounding whitespace does not make it
        // invalid; for example "123-abc.apps.googleusercontent.com " passes.
        final boolean valid = TextUtils.isEmpty(serverClientId) || serverClientId.trim().endsWith(webApplicationSuffix);
        if (!valid) {
            String message = "Invalid server client ID in client app, must end with " + webApplicationSuffix;
            Log.e(TAG, message);
        }
        return valid;
    }

    /**
     * Hide the progress dialog.
     */
    public final void hideProgress() {
        // The null check covers a call made before onCreate has assigned the dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * A static nested class that holds only weak references, so a slow token request does not keep
     * a finished activity in memory; a result for an activity that has already been collected is
     * dropped.
     */
    private static class RetrieveTokenTask extends AsyncTask<Void, Void, String> {

        public final WeakReference<GoogleSignInTemplateActivity> activityRef;

        public final WeakReference<Context> contextRef;

        public final String email;

        public RetrieveTokenTask(final GoogleSignInTemplateActivity activity, final String email) {
            this.activityRef = new WeakReference<>(activity);
            this.contextRef = new WeakReference<>(activity.getApplicationContext());
            this.email = email;
        }

        @Override
        public String doInBackground(final Void... params) {
            String token = null;
            Context context = contextRef.get();
            if (context != null) {
                Account account = new Account(email, GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE);
                try {
                    // GoogleAuthUtil.getToken blocks on the network, which is why it runs in
                    // doInBackground; on an auth or I/O error the token stays null and
                    // onPostExecute reports a failure.
                    token = GoogleAuthUtil.getToken(context, account, "oauth2:profile email");
                } catch (GoogleAuthException | IOException e) {
                    Log.e(GoogleSignInTemplateActivity.getTag(), "GoogleAuth getToken error: ", e);
                }
            }
            return token;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            GoogleSignInTemplateActivity activity = activityRef.get();
            if (activity != null) {
                GoogleSignInTemplateActivity.showProgressOf(activity);
            }
        }

        @Override
        public void onPostExecute(final String token) {
            GoogleSignInTemplateActivity activity = activityRef.get();
            if (activity != null) {
                GoogleSignInTemplateActivity.hideProgressOf(activity);
                // A null token also results when the context had already been collected before the
                // request.
                if (token == null) {
                    activity.onSignInFailed();
                } else {
                    activity.onGoogleTokenReceived(email, token);
                }
            }
        }
    }
}
