/*
 * Drives the Google sign-in activity. It takes the server client id from its intent, launches the
 * Play services sign-in screen for result under request code 112, and finishes with the token and
 * email, or with RESULT_CANCELED and an error toast. GoogleSignIn.lastAccount is static, so it is
 * cleared before each test. answerSignIn keeps pumping the main looper, because the sign-in result
 * is handled over several looper turns.
 */
package com.brarilia.common.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.R;

@RunWith(RobolectricTestRunner.class)
public class GoogleConnectActivityTest {
  /**
   * Ends with the suffix the activity requires; a client id without it throws.
   */
  private static final String CLIENT_ID = "123-abc.apps.googleusercontent.com";

  @Before
  public void signOut() {
    GoogleSignIn.lastAccount = null;
  }

  private static GoogleConnectActivity start(String clientId) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoogleConnectActivity.class);
    // A null clientId leaves the extra out entirely, for the missing-id case.
    if (clientId != null) {
      intent.putExtra("extra_client_id", clientId);
    }
    return Robolectric.buildActivity(GoogleConnectActivity.class, intent).setup().get();
  }

  /** Answers the sign-in screen (request 112) as the user would, then waits for the outcome. */
  private static void answerSignIn(GoogleConnectActivity activity, int resultCode, Intent data) {
    // Idled first, so any launch that setup posted has happened before it is read.
    shadowOf(Looper.getMainLooper()).idle();
    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(SignInHubActivity.class.getName(), started.intent.getComponent().getClassName());
    assertEquals(112, started.requestCode);
    // The client id is passed to the sign-in screen as server_client_id.
    assertEquals(CLIENT_ID, started.intent.getStringExtra("server_client_id"));
    shadowOf(activity).receiveResult(started.intent, resultCode, data);
    long deadline = SystemClock.uptimeMillis() + 10_000;
    // Idles and yields until the activity finishes or the deadline passes, then asserts that it
    // finished.
    while (!activity.isFinishing() && SystemClock.uptimeMillis() < deadline) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.yield();
    }
    assertTrue(activity.isFinishing());
  }

  @Test
  public void signInReturnsTokenAndEmail() {
    GoogleConnectActivity activity = start(CLIENT_ID);
    answerSignIn(activity, Activity.RESULT_OK, new Intent().putExtra("email", "cy@example.org"));

    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    Intent result = shadowOf(activity).getResultIntent();
    // Only the token's presence is checked, not its value.
    assertNotNull(result.getStringExtra("extra_google_token"));
    assertEquals("cy@example.org", result.getStringExtra("extra_google_email"));
  }

  @Test
  public void failedSignInShowsErrorAndReturnsCanceled() {
    GoogleConnectActivity activity = start(CLIENT_ID);
    answerSignIn(activity, Activity.RESULT_CANCELED, null);

    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    // A failed sign-in returns no result intent at all.
    assertNull(shadowOf(activity).getResultIntent());
    assertEquals(activity.getString(R.string.gpc_request_error), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void missingClientIdFinishesWithErrorAndInvalidOneThrows() {
    GoogleConnectActivity activity = start(null);
    // Without a client id the activity finishes during setup, before any sign-in screen is
    // launched.
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    assertEquals(activity.getString(R.string.gpc_request_error), ShadowToast.getTextOfLatestToast());

    // An id without the required suffix throws out of setup instead of finishing.
    RuntimeException invalid = assertThrows(RuntimeException.class, () -> start("123-abc.example.org"));
    assertEquals("Google server client id invalid!", invalid.getMessage());
  }
}
