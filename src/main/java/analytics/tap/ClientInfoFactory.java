/*
 * Builds ClientInfo records from a device-information source, an application context, and an API
 * key and app version that are fixed at construction. Each createInfo call reads identifiers, OS
 * details, locale and the ad-tracking flag fresh from the IdManager, then pairs them with a newly
 * generated random session id.
 */
package analytics.tap;

import android.content.Context;

import io.fabric.sdk.android.services.common.CommonUtils;
import io.fabric.sdk.android.services.common.IdManager;

import java.util.Map;
import java.util.UUID;

public class ClientInfoFactory {
    public final Context context;
    public final IdManager deviceInfo;
    public final String apiKey;
    public final String appVersion;

    public ClientInfoFactory(Context context,
                             IdManager deviceInfo,
                             String apiKey,
                             String appVersion) {
        this.context = context;
        this.deviceInfo = deviceInfo;
        this.apiKey = apiKey;
        this.appVersion = appVersion;
    }

    public ClientInfo createInfo() {
        Map<IdManager.DeviceIdentifierType, String> deviceIds = deviceInfo.getDeviceIdentifiers();

        String deviceId = deviceInfo.getAndroidId();
        String os = deviceInfo.getOsName();
        Boolean limitedAdTracking = deviceInfo.isLimitAdTrackingEnabled();
        // The fingerprint is taken from the identifier map rather than from a dedicated getter, so
        // when the map has no FONT_TOKEN entry, null is passed on.
        String deviceFingerprint = deviceIds.get(IdManager.DeviceIdentifierType.FONT_TOKEN);
        String appId = CommonUtils.getResourcePackageName(context);
        String deviceLocale = deviceInfo.getDeviceLocale();
        String osVersion = deviceInfo.getOsDisplayVersionString();
        // A new random UUID is made on every call, so each ClientInfo gets its own session id and
        // the factory keeps none.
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
