/*
 * Holds one sender's identity as ten public final fields that the constructor sets once, so an
 * instance never changes after it is built.
 */
package analytics.tap;

/**
 * Who sends the taps: the device, the session and the app, as ClientInfoFactory fills them.
 */
public class ClientInfo {
    public final String deviceId;
    public final String sessionId;
    public final String os;
    /**
     * A Boolean rather than boolean, so it can be null; ClientInfoFactoryTest expects null when
     * the limit-ad-tracking setting is absent.
     */
    public final Boolean limitedAdTracking;
    public final String deviceFingerprint;
    public final String appId;
    public final String deviceLocale;
    public final String osVersion;
    public final String apiKey;
    public final String appVersion;

    /**
     * Arguments are matched by position and stored without checks; most are Strings, so two
     * swapped arguments still compile.
     */
    public ClientInfo(String deviceId,
                      String sessionId,
                      String os,
                      Boolean limitedAdTracking,
                      String deviceFingerprint,
                      String appId,
                      String deviceLocale,
                      String osVersion,
                      String apiKey,
                      String appVersion) {
        this.deviceId = deviceId;
        this.sessionId = sessionId;
        this.os = os;
        this.limitedAdTracking = limitedAdTracking;
        this.deviceFingerprint = deviceFingerprint;
        this.appId = appId;
        this.deviceLocale = deviceLocale;
        this.osVersion = osVersion;
        this.apiKey = apiKey;
        this.appVersion = appVersion;
    }
}
