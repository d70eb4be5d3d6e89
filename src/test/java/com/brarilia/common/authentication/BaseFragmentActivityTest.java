/*
 * Checks behaviour shared by the two connect activities through their common base. A termination
 * broadcast finishes every live instance. TokenHolder.token names the resumed activity and is
 * emptied on pause. The window filters touches when obscured unless a preference turns that off,
 * which takes effect on the next resume.
 */
package com.brarilia.common.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.util.PreferenceHelper;
import app.util.TokenHolder;
import app.util.WindowUtils;
import com.facebook.AccessToken;

/** The base activity's behaviour, through the two connect activities. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentActivityTest {

  private static Intent google() {
    // GoogleConnectActivity needs a client id with this suffix; without a valid one it finishes
    // during setup or throws.
    return new Intent().putExtra("extra_client_id", "1.apps.googleusercontent.com");
  }

  @Test
  public void terminationBroadcastFinishesEveryLiveActivity() {
    // With no held token the Facebook activity stays open waiting for login instead of answering
    // at once.
    AccessToken.setCurrentAccessToken(null);
    Activity facebook = Robolectric.buildActivity(FacebookConnectActivity.class).setup().get();
    Activity google = Robolectric.buildActivity(GoogleConnectActivity.class, google()).setup().get();
    assertFalse(facebook.isFinishing() || google.isFinishing());

    RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.brarilia.android.action.APPLICATION_TERMINATION"));
    // The broadcast reaches the activities' receivers only when the main looper runs.
    shadowOf(Looper.getMainLooper()).idle();

    assertTrue(facebook.isFinishing());
    assertTrue(google.isFinishing());
  }

  @Test
  public void tokenHolderNamesTheResumedActivityUntilPause() {
    ActivityController<GoogleConnectActivity> controller =
        Robolectric.buildActivity(GoogleConnectActivity.class, google()).setup();
    // After setup has resumed the activity, the holder carries its class name.
    assertEquals(GoogleConnectActivity.class.getName(), TokenHolder.token);

    controller.pause();
    assertEquals("", TokenHolder.token);
  }

  @Test
  public void touchesFilteredWhenObscuredUnlessSettingDisablesIt() {
    ActivityController<GoogleConnectActivity> controller =
        Robolectric.buildActivity(GoogleConnectActivity.class, google()).setup();
    assertTrue(controller.get().getWindow().getDecorView().getFilterTouchesWhenObscured());

    PreferenceHelper.putBoolean(controller.get(), WindowUtils.PREF_TOUCH_FILTER_DISABLED, true);
    // The preference is read on resume, so the activity has to pause and resume to pick up the
    // change.
    controller.pause().resume();
    assertFalse(controller.get().getWindow().getDecorView().getFilterTouchesWhenObscured());
  }
}
