package com.brarilia.oauth2.model.listener;

import com.android.volley.VolleyError;

/** Told when an old account has moved to the account backend, or which step failed. */
public interface OAuthMigrationListener {
    void oauthMigrationListenerSuccess(String userId);
    /**
     * step names the migration request that failed, so callers can report where it stopped.
     */
    void oauthMigrationListenerError(VolleyError error, String step);
}
