/*
 * Reasons a scan request can fail: no Wi-Fi, not initialized, or a scan already running.
 */
package app.discovery;

public enum ScanError {
    NO_WIFI_CONNECTED,
    NOT_INITIALIZED,
    SCAN_ALREADY_RUNNING
}
