/*
 * Checks the order in which AccessTokenUtils.getAccessToken looks for a token. A non-empty value
 * from the static callback wins; otherwise the token filled by AuthConfig's tokenPersist function
 * is used; empty or null values from either yield null. Both sources are static, so they are
 * cleared before and after every test.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;

import app.auth.AuthConfig;
import app.auth.token.OAuthToken;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccessTokenUtilsTest {

  @Before
  @After
  public void clearSources() throws Exception {
    AccessTokenUtils.callback = null;
    // The static field is cleared by reflection on AuthConfig, bypassing setTokenPersist.
    Field loader = AuthConfig.class.getDeclaredField("tokenPersist");
    loader.setAccessible(true);
    loader.set(null, null);
  }

  /**
   * Sets the access token on the instance the loader passes in and returns that same instance.
   */
  private static OAuthToken filled(OAuthToken token, String accessToken) {
    token.setAccessToken(accessToken);
    return token;
  }

  @Test
  public void callbackTokenComesBeforeLoadedToken() {
    AuthConfig.INSTANCE.setTokenPersist(token -> filled(token, "loaded"));
    AccessTokenUtils.callback = () -> "from-callback";
    assertEquals("from-callback", AccessTokenUtils.getAccessToken());

    // An empty callback value counts as absent and falls through to the loaded token.
    AccessTokenUtils.callback = () -> "";
    assertEquals("loaded", AccessTokenUtils.getAccessToken());
  }

  @Test
  public void nullWithoutInitialisedConfigOrWithEmptyTokens() {
    AccessTokenUtils.callback = () -> null;
    assertNull(AccessTokenUtils.getAccessToken());

    AuthConfig.INSTANCE.setTokenPersist(token -> filled(token, ""));
    assertNull(AccessTokenUtils.getAccessToken());

    // A loader returning no token also yields null.
    AuthConfig.INSTANCE.setTokenPersist(token -> null);
    assertNull(AccessTokenUtils.getAccessToken());
  }
}
