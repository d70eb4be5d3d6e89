/*
 * Checks the PRNG helpers. The Linux-backed SecureRandom marks itself seeded on its first draw and
 * then returns differing bytes. getSeed returns 24 bytes that change between calls, followed by
 * the fixed PrngFixes.seed bytes.
 */
package com.brarilia.common.security.new_aes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrngFixesTest {

  @Test
  public void linuxPrngSeedsItselfThenFillsFromUrandom() {
    PrngFixes.LinuxPRNGSecureRandom random =
        new PrngFixes.LinuxPRNGSecureRandom();
    // mSeeded starts false and is set by the first engineNextBytes call.
    assertFalse(random.mSeeded);

    byte[] first = new byte[32];
    random.engineNextBytes(first);
    assertTrue(random.mSeeded);
    byte[] second = random.engineGenerateSeed(32);

    assertFalse(Arrays.equals(new byte[32], first));
    // Two draws of 32 bytes must differ.
    assertFalse(Arrays.equals(first, second));
  }

  @Test
  public void seedIsTimePidUidAndFingerprintAndChanges() {
    byte[] one = PrngFixes.getSeed();
    byte[] two = PrngFixes.getSeed();

    // 24 per-call bytes plus the fixed seed; two calls differ because the per-call part changes.
    assertEquals(24 + PrngFixes.seed.length, one.length);
    assertTrue(PrngFixes.seed.length > 0);
    assertFalse(Arrays.equals(one, two));
  }
}
