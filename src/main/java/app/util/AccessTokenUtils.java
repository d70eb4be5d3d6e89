/*
 * Returns an access token from the static callback if it gives a non-empty one, else from
 * AuthConfig's token once AuthConfig is initialized, else null.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

import app.auth.AuthConfig;
import app.auth.token.OAuthToken;

public class AccessTokenUtils {
  public static PermanentTokenCallback callback = null;

  public static String getAccessToken() {
    String token = null;
    if (callback != null) {
      token = callback.getToken();
      if (!TextUtils.isEmpty(token)) {
        Log.d("AccessTokenUtils", "#### newToken obtained");
        return token;
      }
    }

    // Reached when the callback is unset or gave null or an empty string.
    if (AuthConfig.isInitialized()) {
      OAuthToken oauthToken = AuthConfig.getToken();
      if (oauthToken != null) {
        token = oauthToken.getAccessToken();
        if (!TextUtils.isEmpty(token)) {
          Log.d("AccessTokenUtils", "#### newToken obtained");
          return token;
        }
      }
    }

    return null;
  }

  public interface PermanentTokenCallback {
    String getToken();
  }
}
