/*
 * Wraps another Backoff and scales each delay it returns by a random factor around 1.0, so retries
 * spread out instead of firing together. The jitter width is fixed at construction, and the Random
 * can be injected, which makes the factors reproducible with a seeded instance.
 */
package analytics.tap;

import io.fabric.sdk.android.services.concurrency.internal.Backoff;

import java.util.Random;

public class JitteredBackoff implements Backoff {
    public final Backoff backoff;
    public final double jitterPercent;
    public final Random random;

    public JitteredBackoff(Backoff backoff,
                           double jitterPercent) {
        this(backoff, jitterPercent, new Random());
    }

    public JitteredBackoff(Backoff wrapped,
                           double jitterPercent,
                           Random random) {
        // Keeping jitterPercent within 0..1 keeps the lowest factor at or above zero, so a scaled
        // delay is never negative.
        if (jitterPercent < 0.0 || jitterPercent > 1.0) {
            throw new IllegalArgumentException("jitterPercent must be between 0.0 and 1.0");
        }
        if (wrapped == null) {
            throw new NullPointerException("backoff must not be null");
        }
        if (random == null) {
            throw new NullPointerException("random must not be null");
        }

        this.backoff = wrapped;
        this.jitterPercent = jitterPercent;
        this.random = random;
    }

    @Override
    public long getDelayMillis(int attempt) {
        // A new factor is drawn on each call, and the cast truncates toward zero; for example, a
        // base of 1000 ms with a factor of 0.8734 gives 873 ms.
        return (long) (nextJitterFactor() * this.backoff.getDelayMillis(attempt));
    }

    /**
     * Get the next jitter factor.
     *
     * @return a scale factor to apply to the base backoff.
     */
    public double nextJitterFactor() {
        double min = 1.0 - jitterPercent;
        double max = 1.0 + jitterPercent;
        // nextDouble lies in [0, 1), so the factor lies in [1 - jitterPercent, 1 + jitterPercent);
        // with 0.1 and a draw of 0.5 this gives 0.9 + 0.2 * 0.5 = 1.0.
        return min + (max - min) * random.nextDouble();
    }
}
