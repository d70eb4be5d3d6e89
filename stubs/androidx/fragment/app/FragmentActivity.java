// Stand-in for androidx's FragmentActivity: its AAR needs resources that only the Android Gradle
// build merges, so the base activity extends this plain Activity instead.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
