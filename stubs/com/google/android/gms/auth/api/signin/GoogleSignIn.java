// Stand-in for Google Play services' GoogleSignIn: makes the client and reads the sign-in screen's
// answer, remembering the chosen account for later silent sign-ins and tokens.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static GoogleSignInAccount lastAccount;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Task.forException(new ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
        }
        String email = data.getStringExtra("email");
        if (email == null) {
            return Task.forException(new ApiException(GoogleSignInStatusCodes.SIGN_IN_FAILED));
        }
        lastAccount = new GoogleSignInAccount(email);
        return Task.forResult(lastAccount);
    }

    public static boolean hasSignedIn(String email) {
        return lastAccount != null && lastAccount.getEmail().equals(email);
    }
}
