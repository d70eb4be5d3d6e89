// Stand-in for the Facebook SDK's AccessToken: the token text and the signed-in user's profile
// fields, with the current token shared by the app. Setting a different one tells the trackers.
package d.d;

import org.json.JSONObject;

public class b_2 {
    private static b_2 current;

    public final String token;
    public final JSONObject user;

    public b_2(String token, JSONObject user) {
        this.token = token;
        this.user = user;
    }

    /** The current token, or null when nobody is signed in. */
    public static b_2 c() {
        return current;
    }

    /** Sets the current token. */
    public static void b(b_2 token) {
        b_2 old = current;
        current = token;
        if (old != token) {
            k_2.changed(old, token);
        }
    }

    /** The token text. */
    public String i() {
        return token;
    }

    @Override
    public String toString() {
        return "{AccessToken user:" + user.optString("id") + "}";
    }
}
