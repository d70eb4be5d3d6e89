/*
 * Scanner lifecycle: not yet initialized, idle, or actively scanning.
 */
package app.discovery;

public enum ScanState {
    UNINITIALIZED,
    IDLE,
    SCANNING
}
