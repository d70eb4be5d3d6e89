package app.auth;

import app.auth.token.OAuthToken;

/**
 * Defines load behavior for Access Tokens
 * {@link app.auth.Loader}
 */
public interface AccessTokenLoader extends Loader<OAuthToken> {

}
