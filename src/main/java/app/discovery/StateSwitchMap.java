/*
 * Maps each ScanState ordinal to a case number starting at 1 for use in switch statements.
 */
package app.discovery;

/**
 * Case indexes for switches over {@link ScanState}.
 */
public final class StateSwitchMap {
    public static final int[] SCAN_STATE_SWITCH = new int[ScanState.values().length];
    public static final int[] UNINITIALIZED_SWITCH;

    static {
        SCAN_STATE_SWITCH[ScanState.UNINITIALIZED.ordinal()] = 1;
        SCAN_STATE_SWITCH[ScanState.IDLE.ordinal()] = 2;
        SCAN_STATE_SWITCH[ScanState.SCANNING.ordinal()] = 3;
        // Only UNINITIALIZED is marked with 1 in this table; the other states keep the array
        // default of 0.
        UNINITIALIZED_SWITCH = new int[ScanState.values().length];
        UNINITIALIZED_SWITCH[ScanState.UNINITIALIZED.ordinal()] = 1;
    }
}
