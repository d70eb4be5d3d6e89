// Stand-in for Google Play services' sign-in screen, where the user chooses an account. The user's
// answer is its result: RESULT_OK with the account's "email" extra; RESULT_CANCELED a cancel.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;

public class SignInHubActivity extends Activity {
}
