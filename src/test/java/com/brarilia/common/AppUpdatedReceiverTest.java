/*
 * Sends the package-replaced broadcast that follows an app update and checks that the app's
 * receiver sets pref_should_show in the default shared preferences, which starts out false.
 */
package com.brarilia.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUpdatedReceiverTest {

  @Test
  public void appReplacedBroadcastSetsShouldShowPref() {
    Application app = RuntimeEnvironment.getApplication();
    assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_should_show", false));

    // setPackage limits delivery to this app's own receivers.
    Intent replaced = new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName());
    app.sendBroadcast(replaced);
    // The broadcast is delivered through the main looper; idling runs the receiver before the
    // assertion.
    shadowOf(Looper.getMainLooper()).idle();

    assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_should_show", false));
  }
}
