// Stand-in for the Facebook SDK's ShareDialog: starts the share screen with the link and turns its
// answer into the registered callback.
package d.d.g.c;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookException;

import d.d.FacebookActivity;
import d.d.g.b.k_2;
import d.d.g.p;
import d.d.l_2;
import d.d.o;

public class c_2 {
    public static final int REQUEST_CODE = 64207;
    private final Activity activity;

    public c_2(Activity activity) {
        this.activity = activity;
    }

    /** Whether the dialog can show this kind of content: links only. */
    public static boolean c(Class<?> contentType) {
        return contentType == k_2.class;
    }

    /** Shows the share screen for the content. */
    public void a(k_2 content) {
        Intent intent = new Intent(activity, FacebookActivity.class).setAction(FacebookActivity.SHARE)
                .putExtra("title", content.title).putExtra("text", content.text).setData(content.url);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Registers the callback for the share screen's answers. */
    public void a(l_2 callbackManager, o<p.Result> callback) {
        callbackManager.register(REQUEST_CODE, (resultCode, data) -> {
            if (data != null && data.hasExtra("error")) {
                callback.a(new FacebookException(data.getStringExtra("error")));
            } else if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
            } else {
                callback.onSuccess(data == null ? null : new p.Result(data.getStringExtra("post_id")));
            }
        });
    }
}
