// Stand-in for Google Play services' GoogleSignInClient: signs in silently with the account chosen
// before, else fails with SIGN_IN_REQUIRED; gives the sign-in screen's intent.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.lastAccount;
        return account == null ? Task.forException(new ApiException(GoogleSignInStatusCodes.SIGN_IN_REQUIRED))
                : Task.forResult(account);
    }

    public Intent getSignInIntent() {
        return new Intent(context, SignInHubActivity.class)
                .putExtra("server_client_id", options.serverClientId)
                .putExtra("request_email", options.email);
    }
}
