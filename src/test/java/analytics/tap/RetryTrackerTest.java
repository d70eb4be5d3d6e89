/*
 * Checks RetryTracker over a RetryState whose delay is attempt + 1 seconds: due once that delay
 * has passed, advanced by each recorded attempt, restored by reset.
 */
package analytics.tap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import io.fabric.sdk.android.services.concurrency.internal.RetryState;

import org.junit.Test;

public class RetryTrackerTest {
  /**
   * One second in the tracker's time unit, the scale TapExample gets from currentTimeMillis ×
   * 1000.
   */
  private static final long SECOND = 1000000L;

  @Test
  public void dueAfterStateDelayAndAdvancesPerAttempt() {
    // delay in seconds: 1 for the first attempt, 2 for the second, ...
    RetryTracker tracker = new RetryTracker(new RetryState(attempt -> attempt + 1L));
    // Before any recorded attempt, the 1-second delay counts from time 0.
    assertFalse(tracker.isDue(SECOND - 1));
    assertTrue(tracker.isDue(SECOND));

    tracker.recordAttempt(5 * SECOND);
    assertEquals(2L, tracker.retryState.getRetryDelay());
    // After the attempt at 5 s the delay is 2 s, so the tracker is due from exactly 7 s.
    assertFalse(tracker.isDue(7 * SECOND - 1));
    assertTrue(tracker.isDue(7 * SECOND));

    tracker.recordAttempt(7 * SECOND);
    assertEquals(3L, tracker.retryState.getRetryDelay());

    tracker.reset();
    assertEquals(1L, tracker.retryState.getRetryDelay());
    assertTrue(tracker.isDue(SECOND));
  }

  @Test
  public void refusesNullState() {
    assertThrows(NullPointerException.class, () -> new RetryTracker(null));
  }
}
