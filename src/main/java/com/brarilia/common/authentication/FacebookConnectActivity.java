/*
 * Shows a loading dialog while the inherited Facebook flow runs, then finishes with a result for
 * the calling activity. A received profile returns RESULT_OK with the token under "fb_token_extra"
 * and the profile's email under "fb__extra". Cancellations return RESULT_CANCELED, and profile or
 * share errors go through finishWithError, which also shows a toast. The loader is created in
 * onCreate, so the callbacks that dismiss it rely on onCreate having run first.
 */
package com.brarilia.common.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import app.R;
import app.facebook.FacebookTemplateActivity;
import app.util.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookConnectActivity extends FacebookTemplateActivity {
    public static final String TAG = "FacebookConnectActivity";
    public LoadingDialog loader;

    @Override
    public void onProfileReceived(String token, JSONObject profile) {
        loader.dismissDialog();
        Intent returnIntent = new Intent();
        returnIntent.putExtra("fb_token_extra", token);


        // If the profile has no "email" key, getString throws, the error is only logged, and the
        // result still goes back as RESULT_OK carrying just the token.
        try {
            returnIntent.putExtra("fb__extra", profile.getString("email"));
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onLoginCancelled() {
        loader.dismissDialog();
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onProfileError() {
        Log.d(TAG, "facebookRequestFailed");
        finishWithError();
    }

    @Override
    public void onShareCancelled() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onShareError() {
        finishWithError();
    }

    /**
     * Shared error exit: shows a short toast, dismisses the loader and finishes with
     * RESULT_CANCELED and no data intent.
     */
    public final void finishWithError() {
        Log.d(TAG, "finishWithError");
        Toast.makeText(this, getString(R.string.fbc_request_error), Toast.LENGTH_SHORT).show();
        loader.dismissDialog();
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generic_loader_view);
        loader = new LoadingDialog(this);
        loader.showDialog(getString(R.string.connecting_with_facebook));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (loader != null) {
            loader.dismissDialog();
        }
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();
    }

    /**
     * A share ends with RESULT_OK whether or not the post succeeded, so the caller cannot tell the
     * outcome from the result code. Only the toast text differs.
     */
    @Override
    public void onShareResult(boolean success) {
        int message;
        if (success) {
            message = R.string.post_to_facebook_success_message;
        } else {
            message = R.string.post_to_facebook_error_message;
        }

        Toast.makeText(this, getString(message), Toast.LENGTH_LONG).show();
        setResult(Activity.RESULT_OK);
        finish();
    }

}
