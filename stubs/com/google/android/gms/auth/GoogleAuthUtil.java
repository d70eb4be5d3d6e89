// Stand-in for Google Play services' GoogleAuthUtil: gives an OAuth token for an account that
// signed in on the sign-in screen, the same one on each call; never on the main thread.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class GoogleAuthUtil {
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();

    public static String getToken(Context context, Account account, String scope)
            throws IOException, GoogleAuthException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("getToken called on the main thread");
        }
        if (!GOOGLE_ACCOUNT_TYPE.equals(account.type) || !GoogleSignIn.hasSignedIn(account.name)) {
            throw new GoogleAuthException("Unknown account " + account.name);
        }
        return tokens.computeIfAbsent(account.name + " " + scope, k -> UUID.randomUUID().toString());
    }
}
