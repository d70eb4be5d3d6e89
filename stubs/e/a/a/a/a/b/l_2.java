// Stand-in for the Fabric SDK's common helpers: only the app id lookup that the analytics code calls.
package e.a.a.a.a.b;

import android.content.Context;

public final class l_2 {
    private l_2() {
    }

    /** The app id: the package name the context runs under. */
    public static String n(Context context) {
        return context.getPackageName();
    }
}
