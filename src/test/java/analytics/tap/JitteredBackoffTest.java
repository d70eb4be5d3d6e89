/*
 * Checks JitteredBackoff over a base that returns 1000 for every attempt, pinning the random draw
 * where exact values are needed.
 */
package analytics.tap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import io.fabric.sdk.android.services.concurrency.internal.Backoff;

import java.util.Random;

import org.junit.Test;

public class JitteredBackoffTest {
  private static final Backoff BASE = attempt -> 1000L;

  private static Random fixed(double value) {
    return new Random() {
      @Override
      public double nextDouble() {
        return value;
      }
    };
  }

  @Test
  public void scalesIntoJitterRange() {
    assertEquals(900L, new JitteredBackoff(BASE, 0.1, fixed(0.0)).getDelayMillis(3));
    // The expected values fit 1000 × (0.9 + 0.2 × draw), truncated: a draw of 0.9999 gives
    // 1099.98, kept as 1099.
    assertEquals(1099L, new JitteredBackoff(BASE, 0.1, fixed(0.9999)).getDelayMillis(3));
    for (int i = 0; i < 100; i++) {
      long delay = new JitteredBackoff(BASE, 0.1).getDelayMillis(i);
      assertEquals(true, delay >= 900L && delay < 1100L);
    }
  }

  @Test
  public void refusesBadArguments() {
    // Jitter of -0.01 or 1.01 is refused, and a null base or a null Random throws
    // NullPointerException.
    assertThrows(IllegalArgumentException.class, () -> new JitteredBackoff(BASE, -0.01));
    assertThrows(IllegalArgumentException.class, () -> new JitteredBackoff(BASE, 1.01));
    assertThrows(NullPointerException.class, () -> new JitteredBackoff(null, 0.5));
    assertThrows(NullPointerException.class, () -> new JitteredBackoff(BASE, 0.5, null));
  }
}
