package analytics.tap;

/**
 * Decides which taps are left out before they are stored.
 */
public interface TapFilter {
    /**
     * Returns true to leave the tap out, false to let it be stored.
     */
    boolean skip(TapEvent tap);
}
