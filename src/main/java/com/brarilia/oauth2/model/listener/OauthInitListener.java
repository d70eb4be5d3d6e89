package com.brarilia.oauth2.model.listener;

import com.android.volley.VolleyError;

/** Told once the account sign-in is done, or which step failed. */
public interface OauthInitListener {
    void onInitSuccess();
    void onInitError(VolleyError error);
    /**
     * This overload also names the failing step; the one above gives only the error.
     */
    void onInitError(VolleyError error, String step);
}
