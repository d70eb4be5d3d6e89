/*
 * Checks SamplingFilter with modulus 2, choosing session ids by whether String.hashCode % 2 is 0.
 * Lifecycle taps with no execution id are skipped when the remainder is not 0. A zero remainder,
 * an execution id or a CUSTOM tap keeps them.
 */
package analytics.tap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SamplingFilterTest {
  private static String sessionWithHashParity(boolean even) {
    // Tries session-0, session-1 and so on in turn; a negative hash can leave -1, which still
    // counts as odd.
    for (int i = 0; ; i++) {
      String id = "session-" + i;
      if ((id.hashCode() % 2 == 0) == even) {
        return id;
      }
    }
  }

  private static TapEvent tap(TapEvent.Type type, String sessionId, String executionId) {
    return new TapEvent.Builder(type).build(new TapEvent.Metadata(sessionId, executionId));
  }

  @Test
  public void skipsOnlyUnsampledLifecycleEventsWithoutExecution() {
    SamplingFilter filter = new SamplingFilter(2);
    String unsampled = sessionWithHashParity(false);
    String sampled = sessionWithHashParity(true);

    for (TapEvent.Type type : new LifecycleTypes()) {
      assertTrue(filter.skip(tap(type, unsampled, null)));
      assertFalse(filter.skip(tap(type, sampled, null)));
      assertFalse(filter.skip(tap(type, unsampled, "execution-1")));
    }
    assertFalse(filter.skip(tap(TapEvent.Type.CUSTOM, unsampled, null)));
  }

  @Test
  public void modulusOneKeepsAllAndZeroThrows() {
    assertFalse(new SamplingFilter(1).skip(tap(TapEvent.Type.START, sessionWithHashParity(false), null)));
    // Modulus 0 must end in ArithmeticException.
    assertThrows(ArithmeticException.class,
        () -> new SamplingFilter(0).skip(tap(TapEvent.Type.START, "session", null)));
  }
}
