/*
 * Checks that CrashlyticsEnabledCheck follows the data-collection switch that
 * DataCollectionArbiter keeps in shared preferences. Collection counts as on when nothing is
 * stored, and as off once that preference holds false.
 */
package crashlytics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import io.fabric.sdk.android.services.common.DataCollectionArbiter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashlyticsEnabledCheckTest {

  @Test
  public void answersTheAppsCrashCollectionSetting() {
    Application app = RuntimeEnvironment.getApplication();
    CrashlyticsEnabledCheck check = new CrashlyticsEnabledCheck();
    assertTrue(check.isCrashlyticsEnabled(app));

    // commit writes synchronously, so the very next check already reads the stored false.
    app.getSharedPreferences(DataCollectionArbiter.PREFERENCES, Context.MODE_PRIVATE).edit()
        .putBoolean(DataCollectionArbiter.ENABLED_KEY, false).commit();
    assertFalse(check.isCrashlyticsEnabled(app));
  }
}
