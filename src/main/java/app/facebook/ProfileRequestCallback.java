package app.facebook;

import android.text.TextUtils;
import android.util.Log;

import d.d.C;
import d.d.G;
import d.d.b_2;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileRequestCallback implements C.GraphJSONObjectCallback {

    public final FacebookTemplateActivity activity;

    public ProfileRequestCallback(final FacebookTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(final JSONObject user, final G response) {
        try {
            // A null user or a missing "email" field both fall through to the error path;
            // getString throws when the field is absent.
            final String email = user == null ? null : user.getString("email");
            if (!TextUtils.isEmpty(email)) {
                Log.d(FacebookTemplateActivity.getTag(), "sending data to requester");
                activity.onProfileReceived(b_2.c().i(), user);
                return;
            }
        } catch (JSONException e) {
            Log.e(FacebookTemplateActivity.getTag(), "Error parsing GraphResponse: ", e);
        }
        // Passing null to b_2.b runs whenever no email was found, whether it was empty, missing or
        // unparsable, before the error is reported.
        b_2.b(null);
        activity.onProfileError();
    }
}
