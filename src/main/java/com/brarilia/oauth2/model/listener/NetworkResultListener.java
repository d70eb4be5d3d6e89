package com.brarilia.oauth2.model.listener;

import com.android.volley.VolleyError;
import org.json.JSONObject;

/** Receives the outcome of one account backend request. */
public interface NetworkResultListener {
    void executeOnSuccess(JSONObject response);
    /**
     * Volley's error may carry the server's reply in networkResponse, or none.
     */
    void executeOnError(VolleyError error);
}
