/*
 * Runs the inherited Google sign-in and hands the outcome back to the calling activity. The server
 * client id comes from the launching intent's "extra_client_id" extra and reaches the parent
 * through getServerClientId. On success, the token and account name return under
 * "extra_google_token" and "extra_google_email" with RESULT_OK. Every failure path goes through
 * finishWithError, which shows a toast and returns RESULT_CANCELED.
 */
package com.brarilia.common.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import app.R;
import app.google.GoogleSignInTemplateActivity;
import app.util.LoadingDialog;

public class GoogleConnectActivity extends GoogleSignInTemplateActivity {

    public static final String TAG = "GoogleConnectActivity";
    
    public LoadingDialog loader;
    public String googleClientId = null;

    @Override
    public void onGoogleTokenReceived(String username, String token) {
        Log.d(TAG, "doneSuccessfully");
        hideLoader();
        Intent returnIntent = new Intent();
        returnIntent.putExtra("extra_google_token", token);
        returnIntent.putExtra("extra_google_email", username);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public String getServerClientId() {
        return googleClientId;
    }

    @Override
    public void onSignInFailed() {
        Log.d(TAG, "requestFailed");
        finishWithError();
    }

    /**
     * The null check matters because finishWithError can run from onCreate before the loader is
     * assigned.
     */
    public final void hideLoader() {
        if (loader != null) {
            loader.dismissDialog();
        }
    }

    public final void finishWithError() {
        Log.e(TAG, "finishWithError ");
        Toast.makeText(this, getString(R.string.gpc_request_error), Toast.LENGTH_SHORT).show();
        hideLoader();
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.generic_loader_view);

        // the client id is read before the parent's onCreate runs
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("extra_client_id")) {
            googleClientId = extras.getString("extra_client_id");
        }

        super.onCreate(savedInstanceState);

        // An absent extra, or one holding null, leaves the id null, so the activity finishes with
        // an error right after the parent's setup. finish() does not return early, so the loader
        // below is still created.
        if (googleClientId == null) {
            Log.d(TAG, "something went wrong, empty google client id");
            finishWithError();
        }

        loader = new LoadingDialog(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideLoader();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
