/*
 * On success it passes the JSON response; on failure, the VolleyError.
 */
package com.brarilia.oauth2.model.listener;

import com.android.volley.VolleyError;
import org.json.JSONObject;

public interface UserCreationListener {
    void onUserCreationSuccess(JSONObject response);
    void onUserCreationError(VolleyError error);
}
