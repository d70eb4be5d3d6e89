// Stand-in for the Facebook SDK's LoginManager: starts the login screen and turns its answer into
// the current token and profile, then into the registered callback.
package d.d.e;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookAuthorizationException;

import d.d.FacebookActivity;
import d.d.M;
import d.d.b_2;
import d.d.l_2;
import d.d.o;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class J {
    public static final int REQUEST_CODE = 64206;
    private static final J instance = new J();

    /** The login manager. */
    public static J a() {
        return instance;
    }

    /** Starts the login screen asking for the permissions. */
    public void a(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class).setAction(FacebookActivity.LOGIN)
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Registers the callback for the login screen's answers. */
    public void a(l_2 callbackManager, o<L> callback) {
        callbackManager.register(REQUEST_CODE, (resultCode, data) -> {
            Bundle extras = data == null ? null : data.getExtras();
            if (extras != null && extras.containsKey("error")) {
                callback.a(new FacebookAuthorizationException(extras.getString("error")));
            } else if (resultCode != Activity.RESULT_OK || extras == null) {
                callback.onCancel();
            } else {
                JSONObject user = new JSONObject();
                try {
                    for (String key : extras.keySet()) {
                        user.put(key, extras.getString(key));
                    }
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                b_2 token = new b_2(UUID.randomUUID().toString(), user);
                b_2.b(token);
                M.a(new M(user.optString("id"), user.optString("name")));
                callback.onSuccess(new L(token));
            }
        });
    }
}
