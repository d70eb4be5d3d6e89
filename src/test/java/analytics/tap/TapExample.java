/*
 * Runs the tap pipeline end to end and prints each step. It builds a ClientInfo, then stores the
 * tap types that sampling keeps in tap files limited to 3 files of 200 bytes. Next it rolls the
 * working file over and prints every completed file. Finally it prints the retry delay after each
 * of three recorded attempts.
 */
package analytics.tap;

import android.app.Application;

import crashlytics.CrashlyticsEnabledCheck;
import io.fabric.sdk.android.services.common.IdManager;
import io.fabric.sdk.android.services.common.SystemCurrentTimeProvider;
import io.fabric.sdk.android.services.concurrency.internal.RetryState;
import io.fabric.sdk.android.services.events.QueueFileEventStorage;
import io.fabric.sdk.android.services.settings.AnalyticsSettingsData;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README's example: records a few taps into tap files and prints what it did. */
@RunWith(RobolectricTestRunner.class)
public class TapExample {

  @Test
  public void run() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    System.out.println("crash collection enabled: " + new CrashlyticsEnabledCheck().isCrashlyticsEnabled(app));
    ClientInfo info = new ClientInfoFactory(app, new IdManager(app), "example-key", "1.0").createInfo();
    System.out.println("client: app " + info.appId + ", os " + info.os + " " + info.osVersion
        + ", locale " + info.deviceLocale + ", session " + info.sessionId);

    QueueFileEventStorage storage = new QueueFileEventStorage(app, "taps", "taps.working");
    TapFileStorage files = new TapFileStorage(app, new TapTransform(), new SystemCurrentTimeProvider(), storage);
    files.setConfig(new AnalyticsSettingsData(3, 200));
    TapFilter filter = new SamplingFilter(2);
    // Every tap shares info.sessionId and has no execution id, so the filter's decision rests on
    // the tap type and that one session; SamplingFilterTest shows CUSTOM kept for any session.
    for (TapEvent.Type type : TapEvent.Type.values()) {
      TapEvent tap = new TapEvent.Builder(type).build(new TapEvent.Metadata(info.sessionId, null));
      System.out.println(type + (filter.skip(tap) ? " skipped by sampling" : " stored"));
      if (!filter.skip(tap)) {
        files.writeEvent(tap);
      }
    }
    files.rollFileOver();
    for (File file : storage.getAllFilesInRollOverDirectory()) {
      System.out.print(file.getName() + ":\n" + new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    // A base delay of 1 << attempt gives 1, 2 and 4 for attempts 0, 1 and 2, each jittered by up
    // to 10% either way.
    RetryTracker retry = new RetryTracker(new RetryState(new JitteredBackoff(attempt -> 1L << attempt, 0.1)));
    for (int attempt = 0; attempt < 3; attempt++) {
      // Microseconds, the scale RetryTrackerTest uses.
      retry.recordAttempt(System.currentTimeMillis() * 1000L);
      System.out.println("next upload retry after " + retry.retryState.getRetryDelay() + " s");
    }
  }
}
