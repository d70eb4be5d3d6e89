// Stand-in for the Facebook SDK's GraphRequest for the signed-in user's profile ("me"): answers,
// on the main thread, the asked fields of the token's user.
package d.d;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class C {
    public interface GraphJSONObjectCallback {
        void a(JSONObject user, G response);
    }

    private final b_2 token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private C(b_2 token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    /** A request for the profile of the token's user. */
    public static C a(b_2 token, GraphJSONObjectCallback callback) {
        return new C(token, callback);
    }

    public void a(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Sends the request; the callback gets the answer. */
    public void c() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token == null) {
                callback.a(null, new G(null, "An active access token must be used"));
                return;
            }
            JSONObject user = new JSONObject();
            String fields = parameters.getString("fields", "id,name");
            try {
                for (String field : fields.split(",")) {
                    if (token.user.has(field.trim())) {
                        user.put(field.trim(), token.user.get(field.trim()));
                    }
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            callback.a(user, new G(user, null));
        });
    }
}
