package analytics.tap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import e.a.a.a.a.b.n;
import e.a.a.a.a.d.d_2;
import e.a.a.a.a.g.b_2;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TapFileStorageTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final d_2 storage = new d_2(app, "taps", "taps.working");

  private TapFileStorage fileStorage() {
    n fixedClock = new n() {
      @Override
      public long a() {
        return 1700000000123L;
      }
    };
    return new TapFileStorage(app, new TapTransform(), fixedClock, storage);
  }

  @Test
  public void namesFilesUniquelyForTheSameTime() {
    TapFileStorage files = fileStorage();
    String first = files.c();
    assertTrue(first, first.matches("sa_[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}_1700000000123\\.tap"));
    assertNotEquals(first, files.c());
  }

  @Test
  public void limitsComeFromConfigElseBase() {
    TapFileStorage files = fileStorage();
    assertEquals(100, files.e());
    assertEquals(8000, files.f());

    files.setConfig(new b_2(3, 500));
    assertEquals(3, files.e());
    assertEquals(500, files.f());
  }

  @Test
  public void storedTapsRollOverWithinConfigLimits() throws Exception {
    TapFileStorage files = fileStorage();
    files.setConfig(new b_2(2, 120));
    TapEvent tap = new TapEvent.Builder(TapEvent.Type.START).build(new TapEvent.Metadata("s-1", null));
    for (int i = 0; i < 12; i++) {
      files.a(tap);
    }

    List<File> completed = storage.b();
    assertEquals(2, completed.size());
    for (File file : completed) {
      assertTrue(file.getName().startsWith("sa_"));
      assertTrue(file.length() <= 120);
    }
    assertTrue(storage.a() > 0);
  }
}
