/*
 * On success it passes an OAuthDataHolder; on failure, the VolleyError.
 */
package com.brarilia.oauth2.model.listener;

import com.android.volley.VolleyError;

public interface RefreshTokenListener {
    void onRefreshTokenSuccess(OAuthDataHolder dataHolder);
    void onRefreshTokenError(VolleyError error);
}
