/*
 * Outcomes of a connection attempt: success, no Wi-Fi, or an authentication error.
 */
package app.discovery;

public enum ConnectResult {
    SUCCESS, FAILURE_NO_WIFI, FAILURE_AUTHENTICATION_ERROR
}
