package crashlytics;

import android.content.Context;

import com.crashlytics.android.CrashlyticsInitProvider;

import e.a.a.a.a.b.o;

public class CrashlyticsEnabledCheck implements CrashlyticsInitProvider.EnabledCheckStrategy {
    @Override
    public boolean a(Context context) {
        // Decides whether Crashlytics starts for this context.
        return o.a(context).b();
    }
}
