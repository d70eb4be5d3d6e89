// Stand-in for the Fabric SDK's IdManager (device identifiers): reads the ids from the device's
// secure settings and build, as the analytics code asks for them.
package io.fabric.sdk.android.services.common;

import android.content.Context;
import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;

import java.util.EnumMap;
import java.util.Map;

public class IdManager {
    /** Secure setting that holds the device's font token, absent on most devices. */
    public static final String FONT_TOKEN_SETTING = "font_token";
    /** Secure setting that holds 1 when the user limits ad tracking, 0 when not. */
    public static final String LIMIT_AD_TRACKING_SETTING = "limit_ad_tracking";

    public enum DeviceIdentifierType {
        FONT_TOKEN
    }

    private final Context context;

    public IdManager(Context context) {
        this.context = context;
    }

    private ContentResolver resolver() {
        return context.getContentResolver();
    }

    /** The identifiers the device has, keyed by type; a missing id has no entry. */
    public Map<DeviceIdentifierType, String> getDeviceIdentifiers() {
        Map<DeviceIdentifierType, String> ids = new EnumMap<>(DeviceIdentifierType.class);
        String fontToken = Settings.Secure.getString(resolver(), FONT_TOKEN_SETTING);
        if (fontToken != null) {
            ids.put(DeviceIdentifierType.FONT_TOKEN, fontToken);
        }
        return ids;
    }

    /** The device id: the secure ANDROID_ID. */
    public String getAndroidId() {
        return Settings.Secure.getString(resolver(), Settings.Secure.ANDROID_ID);
    }

    /** The operating system's name. */
    public String getOsName() {
        return "Android";
    }

    /** The operating system's version, from the build. */
    public String getOsDisplayVersionString() {
        return Build.VERSION.RELEASE;
    }

    /** The locale that the app's resources use. */
    public String getDeviceLocale() {
        return context.getResources().getConfiguration().getLocales().get(0).toString();
    }

    /** Whether ad tracking is limited; null when the device has no such setting. */
    public Boolean isLimitAdTrackingEnabled() {
        String value = Settings.Secure.getString(resolver(), LIMIT_AD_TRACKING_SETTING);
        return value == null ? null : "1".equals(value);
    }
}
