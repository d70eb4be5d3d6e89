/*
 * Runs ClientInfoFactory under Robolectric against the test application's secure settings. One
 * test seeds the Android id, the font token and the ad-tracking setting and checks every
 * ClientInfo field. The other seeds nothing and expects the fingerprint and the ad-tracking flag
 * to be null.
 */
package analytics.tap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;

import io.fabric.sdk.android.services.common.IdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClientInfoFactoryTest {
  private final Application app = RuntimeEnvironment.getApplication();

  private ClientInfoFactory factory() {
    // Each call makes a new factory, so the session check compares two independent factories.
    return new ClientInfoFactory(app, new IdManager(app), "api-key", "2.3.1");
  }

  @Test
  public void createInfoFillsDeviceIdsAndFreshSessions() {
    ContentResolver resolver = app.getContentResolver();
    Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "a1b2c3");
    Settings.Secure.putString(resolver, IdManager.FONT_TOKEN_SETTING, "font-7");
    Settings.Secure.putString(resolver, IdManager.LIMIT_AD_TRACKING_SETTING, "1");

    ClientInfo info = factory().createInfo();

    assertEquals("a1b2c3", info.deviceId);
    assertEquals("Android", info.os);
    assertEquals(Boolean.TRUE, info.limitedAdTracking);
    assertEquals("font-7", info.deviceFingerprint);
    assertEquals(app.getPackageName(), info.appId);
    // Expects the first configured locale in Locale.toString form, such as en_US.
    assertEquals(app.getResources().getConfiguration().getLocales().get(0).toString(), info.deviceLocale);
    assertEquals(Build.VERSION.RELEASE, info.osVersion);
    assertEquals("api-key", info.apiKey);
    assertEquals("2.3.1", info.appVersion);
    assertNotEquals(info.sessionId, factory().createInfo().sessionId);
  }

  @Test
  public void fingerprintIsNullWithoutFontToken() {
    // Nothing is written to the settings here, so both nulls depend on those settings being
    // absent.
    ClientInfo info = factory().createInfo();
    assertNull(info.deviceFingerprint);
    assertNull(info.limitedAdTracking);
  }
}
