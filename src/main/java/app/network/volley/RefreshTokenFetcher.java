/*
 * Interface for requesting a new access token from a refresh token, with a static helper that
 * supplies a default client type when the caller leaves it out.
 */
package app.network.volley;

import com.brarilia.oauth2.model.listener.NetworkResultListener;

import oauth.client.OAuthApiUtils;

public interface RefreshTokenFetcher {

   void fetchRefreshAccessToken(String refreshToken, String clientType, NetworkResultListener listener);

   public static final class DefaultImpls {

      // Bit 2 of the mask means the client type was omitted and gets the configured default.
      public static void fetchRefreshAccessToken(RefreshTokenFetcher fetcher, String refreshToken, String clientType, NetworkResultListener listener, int mask, Object marker) {
         // A non-null marker means a super call was requested, which is rejected with
         // UnsupportedOperationException.
         if(marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchRefreshAccessToken");
         } else {
            // For example, mask 2 replaces the passed clientType with the configured one, while
            // mask 0 keeps the caller's value, even if it is null.
            if((mask & 2) != 0) {
               OAuthApiUtils.OauthParams params = OAuthApiUtils.OauthParams.INSTANCE;
               clientType = params.getClientType();
            }

            fetcher.fetchRefreshAccessToken(refreshToken, clientType, listener);
         }
      }
   }
}
