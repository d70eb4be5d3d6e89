// Stand-in for the Facebook SDK's screen where the user signs into Facebook (action LOGIN, with the
// asked permissions) or confirms a share (action SHARE, with the link). The user's answer is its
// result: for a login RESULT_OK with the profile fields as string extras (id, name, email...), for
// a share RESULT_OK with "post_id"; an "error" extra is a refusal; RESULT_CANCELED a cancel.
package com.facebook;

import android.app.Activity;

/**
 * Empty here, unlike the SDK's screen.
 */
public class FacebookActivity extends Activity {
    public static final String LOGIN = "com.facebook.LOGIN";
    public static final String SHARE = "com.facebook.SHARE";
}
