// Stand-in for the Facebook SDK's ShareApi: posts a link for the signed-in user without a screen;
// the callback hears of it on the main thread.
package d.d.g;

import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;

import d.d.b_2;
import d.d.g.b.k_2;
import d.d.o;

import java.util.UUID;

public class n {
    /** Shares the content as the current token's user. */
    public static void a(k_2 content, o<p.Result> callback) {
        b_2 token = b_2.c();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token == null) {
                callback.a(new FacebookException("No access token to share " + content.url));
            } else {
                callback.onSuccess(new p.Result(UUID.randomUUID().toString()));
            }
        });
    }
}
