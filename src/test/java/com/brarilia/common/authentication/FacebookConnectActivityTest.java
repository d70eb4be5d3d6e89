/*
 * Drives the Facebook connect activity, which launches the SDK's login or share screen for result,
 * and answers that screen with a made-up result intent. Each test then checks what the activity
 * returns to its caller and which toast it shows. The static token and profile are cleared before
 * every test, because a held token makes the activity skip the login screen. answer() is the
 * shared step: it checks which screen was launched, feeds back the result, pumps the main looper
 * and requires the activity to finish.
 */
package com.brarilia.common.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.R;
import app.facebook.LoginCallback;
import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookException;
import com.facebook.Profile;

@RunWith(RobolectricTestRunner.class)
public class FacebookConnectActivityTest {

  @Before
  public void signOut() {
    AccessToken.setCurrentAccessToken(null);
    Profile.setCurrentProfile(null);
  }

  private static ActivityController<FacebookConnectActivity> start(Intent intent) {
    // setup runs create, start and resume, during which the login or share screen is launched.
    return Robolectric.buildActivity(FacebookConnectActivity.class, intent).setup();
  }

  /** Answers the screen that the activity started for result, as the user would. */
  private static Intent answer(Activity activity, String action, int resultCode, Intent data) {
    // This consumes the recorded launch, so a second call returns null unless the activity
    // launched again.
    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
    assertEquals(action, started.intent.getAction());
    shadowOf(activity).receiveResult(started.intent, resultCode, data);
    // Handling the result finishes through main-looper posts; idling lets the activity reach
    // finish().
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());
    return started.intent;
  }

  private static Intent user(String email) {
    Intent data = new Intent().putExtra("id", "42").putExtra("name", "Ann Lee");
    // A null email leaves the email extra out, which drives the no-email failure path.
    return email == null ? data : data.putExtra("email", email);
  }

  @Test
  public void loginRequestsProfileAndReturnsTokenAndEmail() {
    FacebookConnectActivity activity = start(new Intent()).get();
    Intent login = answer(activity, FacebookActivity.LOGIN, Activity.RESULT_OK, user("ann@example.org"));

    // Login must request the email permission, since the email is returned to the caller.
    assertTrue(login.getStringArrayListExtra("permissions").contains("email"));
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    Intent result = shadowOf(activity).getResultIntent();
    assertEquals(AccessToken.getCurrentAccessToken().getToken(), result.getStringExtra("fb_token_extra"));
    // The email comes back under "fb__extra", next to the token.
    assertEquals("ann@example.org", result.getStringExtra("fb__extra"));
  }

  @Test
  public void cancelledLoginReturnsCanceled() {
    FacebookConnectActivity activity = start(new Intent()).get();
    answer(activity, FacebookActivity.LOGIN, Activity.RESULT_CANCELED, null);

    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    // Cancelling shows no toast, unlike the failure cases below.
    assertNull(ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void refusedOrFailedLoginOrProfileWithoutEmailShowsErrorAndReturnsCanceled() {
    String error = activityText(R.string.fbc_request_error);
    FacebookConnectActivity refused = start(new Intent()).get();
    // An "error" extra makes the result a failure even with RESULT_OK.
    answer(refused, FacebookActivity.LOGIN, Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
    assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());
    assertEquals(error, ShadowToast.getTextOfLatestToast());

    ShadowToast.reset();
    FacebookConnectActivity noEmail = start(new Intent()).get();
    answer(noEmail, FacebookActivity.LOGIN, Activity.RESULT_OK, user(null));
    assertEquals(Activity.RESULT_CANCELED, shadowOf(noEmail).getResultCode());
    assertNull(shadowOf(noEmail).getResultIntent());
    assertEquals(error, ShadowToast.getTextOfLatestToast());
    // Without an email there is no result intent and the access token is cleared, so a later
    // attempt goes through login again.
    assertNull(AccessToken.getCurrentAccessToken());

    ShadowToast.reset();
    FacebookConnectActivity offline = start(new Intent()).get();
    // Calling LoginCallback.onError directly reproduces an SDK error without any login screen; it
    // ends with the same cancel and toast.
    new LoginCallback(offline).onError(new FacebookException("network unreachable"));
    assertTrue(offline.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(offline).getResultCode());
    assertEquals(error, ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void heldTokenRequestsProfileAtOnce() throws Exception {
    // A held token that already has id and email: the activity asks for the profile with it and
    // returns without launching a screen.
    AccessToken.setCurrentAccessToken(new AccessToken("held-token", new JSONObject().put("id", "7").put("email", "bo@example.org")));
    FacebookConnectActivity activity = start(new Intent()).get();
    shadowOf(Looper.getMainLooper()).idle();

    assertNull(shadowOf(activity).getNextStartedActivityForResult());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertEquals("held-token", shadowOf(activity).getResultIntent().getStringExtra("fb_token_extra"));
    assertEquals("bo@example.org", shadowOf(activity).getResultIntent().getStringExtra("fb__extra"));
  }

  @Test
  public void recreatedActivityDoesNotStartAgain() {
    ActivityController<FacebookConnectActivity> controller = start(new Intent());
    assertTrue(shadowOf(controller.get()).getNextStartedActivityForResult() != null);

    // The first launch was consumed above, so null after recreation shows the recreated activity
    // does not launch login a second time.
    controller.recreate();
    assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
  }

  @Test
  public void shareSharesLinkAndReportsOutcome() throws Exception {
    AccessToken.setCurrentAccessToken(new AccessToken("held-token", new JSONObject().put("id", "7")));
    // share_action switches the activity to sharing; the %s in content_extra is filled with
    // url_extra.
    Intent share = new Intent().putExtra("share_action", true).putExtra("content_extra", "Look at %s")
        .putExtra("title_extra", "Home").putExtra("url_extra", "https://example.org/home");

    FacebookConnectActivity posted = start(share).get();
    Intent screen = answer(posted, FacebookActivity.SHARE, Activity.RESULT_OK, new Intent().putExtra("post_id", "p1"));
    assertEquals("Look at https://example.org/home", screen.getStringExtra("text"));
    assertEquals("Home", screen.getStringExtra("title"));
    // The URL goes both into the text and into the intent's data.
    assertEquals("https://example.org/home", screen.getDataString());
    assertEquals(Activity.RESULT_OK, shadowOf(posted).getResultCode());
    assertEquals(activityText(R.string.post_to_facebook_success_message), ShadowToast.getTextOfLatestToast());

    FacebookConnectActivity unposted = start(share).get();
    // A RESULT_OK with no data, so no post_id, still returns RESULT_OK but shows the error toast.
    answer(unposted, FacebookActivity.SHARE, Activity.RESULT_OK, null);
    assertEquals(Activity.RESULT_OK, shadowOf(unposted).getResultCode());
    assertEquals(activityText(R.string.post_to_facebook_error_message), ShadowToast.getTextOfLatestToast());

    FacebookConnectActivity cancelled = start(share).get();
    answer(cancelled, FacebookActivity.SHARE, Activity.RESULT_CANCELED, null);
    assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
  }

  private static String activityText(int id) {
    // Resolves the same string resource the activity uses for its toasts.
    return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
  }
}
