// Stand-in for the Fabric SDK's device identifiers: reads the ids from the device's secure
// settings and build, as the analytics code asks for them.
package e.a.a.a.a.b;

import android.content.Context;
import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;

import java.util.EnumMap;
import java.util.Map;

public class y {
    /** Secure setting that holds the device's font token, absent on most devices. */
    public static final String FONT_TOKEN_SETTING = "font_token";
    /** Secure setting that holds 1 when the user limits ad tracking, 0 when not. */
    public static final String LIMIT_AD_TRACKING_SETTING = "limit_ad_tracking";

    public enum DeviceIdentifierType {
        FONT_TOKEN
    }

    private final Context context;

    public y(Context context) {
        this.context = context;
    }

    private ContentResolver resolver() {
        return context.getContentResolver();
    }

    /** The identifiers the device has, keyed by type; a missing id has no entry. */
    public Map<DeviceIdentifierType, String> f() {
        Map<DeviceIdentifierType, String> ids = new EnumMap<>(DeviceIdentifierType.class);
        String fontToken = Settings.Secure.getString(resolver(), FONT_TOKEN_SETTING);
        if (fontToken != null) {
            ids.put(DeviceIdentifierType.FONT_TOKEN, fontToken);
        }
        return ids;
    }

    /** The device id: the secure ANDROID_ID. */
    public String d() {
        return Settings.Secure.getString(resolver(), Settings.Secure.ANDROID_ID);
    }

    /** The operating system's name. */
    public String e() {
        return "Android";
    }

    /** The operating system's version, from the build. */
    public String h() {
        return Build.VERSION.RELEASE;
    }

    /** The locale that the app's resources use. */
    public String k() {
        return context.getResources().getConfiguration().getLocales().get(0).toString();
    }

    /** Whether ad tracking is limited; null when the device has no such setting. */
    public Boolean l() {
        String value = Settings.Secure.getString(resolver(), LIMIT_AD_TRACKING_SETTING);
        return value == null ? null : "1".equals(value);
    }
}
