/*
 * Checks TapFileStorage against a clock fixed at 1700000000123 ms and a QueueFileEventStorage
 * built on "taps" and "taps.working". It covers roll-over file names, the file limits with and
 * without a config, and how writes split into completed files.
 */
package analytics.tap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import io.fabric.sdk.android.services.common.CurrentTimeProvider;
import io.fabric.sdk.android.services.events.QueueFileEventStorage;
import io.fabric.sdk.android.services.settings.AnalyticsSettingsData;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TapFileStorageTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Shared with the storage under test, so the test can list the files it produced.
   */
  private final QueueFileEventStorage storage = new QueueFileEventStorage(app, "taps", "taps.working");

  private TapFileStorage fileStorage() {
    CurrentTimeProvider fixedClock = new CurrentTimeProvider() {
      @Override
      public long getCurrentTimeMillis() {
        return 1700000000123L;
      }
    };
    return new TapFileStorage(app, new TapTransform(), fixedClock, storage);
  }

  @Test
  public void namesFilesUniquelyForTheSameTime() {
    TapFileStorage files = fileStorage();
    String first = files.generateUniqueRollOverFileName();
    // The name is sa_, a lowercase UUID, _, the clock's millis and .tap; with the time fixed, only
    // the UUID can make the second name differ.
    assertTrue(first, first.matches("sa_[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}_1700000000123\\.tap"));
    assertNotEquals(first, files.generateUniqueRollOverFileName());
  }

  @Test
  public void limitsComeFromConfigElseBase() {
    TapFileStorage files = fileStorage();
    // Without setConfig the defaults hold: 100 files and 8000 bytes per file.
    assertEquals(100, files.getMaxFilesToKeep());
    assertEquals(8000, files.getMaxByteSizePerFile());

    files.setConfig(new AnalyticsSettingsData(3, 500));
    assertEquals(3, files.getMaxFilesToKeep());
    assertEquals(500, files.getMaxByteSizePerFile());
  }

  @Test
  public void storedTapsRollOverWithinConfigLimits() throws Exception {
    TapFileStorage files = fileStorage();
    files.setConfig(new AnalyticsSettingsData(2, 120));
    TapEvent tap = new TapEvent.Builder(TapEvent.Type.START).build(new TapEvent.Metadata("s-1", null));
    // Each tap serialises to a 35-byte line including its newline, so 12 writes produce 420 bytes,
    // more than two 120-byte files hold.
    for (int i = 0; i < 12; i++) {
      files.writeEvent(tap);
    }

    List<File> completed = storage.getAllFilesInRollOverDirectory();
    assertEquals(2, completed.size());
    for (File file : completed) {
      assertTrue(file.getName().startsWith("sa_"));
      assertTrue(file.length() <= 120);
    }
    assertTrue(storage.getWorkingFileUsedSizeInBytes() > 0);
  }
}
