package analytics.tap;

import android.content.Context;

import e.a.a.a.a.b.l_2;
import e.a.a.a.a.b.y;

import java.util.Map;
import java.util.UUID;

public class ClientInfoFactory {
    public final Context context;
    public final y deviceInfo;
    public final String apiKey;
    public final String appVersion;

    public ClientInfoFactory(Context context,
                             y deviceInfo,
                             String apiKey,
                             String appVersion) {
        this.context = context;
        this.deviceInfo = deviceInfo;
        this.apiKey = apiKey;
        this.appVersion = appVersion;
    }

    /**
     * Every call makes a new random session id, so two infos never share a session.
     */
    public ClientInfo createInfo() {
        Map<y.DeviceIdentifierType, String> deviceIds = deviceInfo.f();

        String deviceId = deviceInfo.d();
        String os = deviceInfo.e();
        Boolean limitedAdTracking = deviceInfo.l();
        // The fingerprint is the FONT_TOKEN entry and may be null when that id is absent.
        String deviceFingerprint = deviceIds.get(y.DeviceIdentifierType.FONT_TOKEN);
        // The app id comes from the context rather than the device info.
        String appId = l_2.n(context);
        String deviceLocale = deviceInfo.k();
        String osVersion = deviceInfo.h();
        String sessionId = UUID.randomUUID().toString();

        return new ClientInfo(
                deviceId,
                sessionId,
                os,
                limitedAdTracking,
                deviceFingerprint,
                appId,
                deviceLocale,
                osVersion,
                apiKey,
                appVersion);
    }
}
