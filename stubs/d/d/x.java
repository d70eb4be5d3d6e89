// Stand-in for the Facebook SDK's FacebookSdk: its start keeps the application context.
package d.d;

import android.content.Context;

public class x {
    public static Context context;

    /** Starts the SDK. */
    public static void c(Context applicationContext) {
        context = applicationContext;
    }
}
