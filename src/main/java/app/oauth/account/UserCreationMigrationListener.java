package app.oauth.account;

import com.android.volley.VolleyError;
import com.brarilia.oauth2.model.listener.OAuthDataHolder;
import com.brarilia.oauth2.model.listener.OAuthMigrationListener;
import com.brarilia.oauth2.model.listener.UserCreationListener;

import org.json.JSONObject;

/**
 * Step of the old-account migration: after the user is created, the device is loaded with the same
 * access token and data holder.
 */
public final class UserCreationMigrationListener implements UserCreationListener {

   @Override
   public void onUserCreationError(VolleyError error) {
      // A null error means a user response that failed the validity check.
      OAuthMigrationListener listener = this.migrationHandler.listener;
      if(listener != null) {
         // The tag identifies which migration step failed for the listener.
         listener.oauthMigrationListenerError(error, "migrate_old_account_create_user");
      }

   }

   @Override
   public void onUserCreationSuccess(JSONObject response) {
      // Device loading reports through OldAccountMigrationListener, which continues the chain with
      // this instance.
      OldAccountMigrationListener migrationListener = new OldAccountMigrationListener(this);
      (new DeviceController(this.accessToken, this.dataHolder)).loadDevice(migrationListener);
   }

   public final OAuthDataHolder dataHolder;
   public final MigrationRefreshListener migrationHandler;
   public final String accessToken;

   public UserCreationMigrationListener(MigrationRefreshListener migrationHandler, String accessToken, OAuthDataHolder dataHolder) {
      this.migrationHandler = migrationHandler;
      this.accessToken = accessToken;
      this.dataHolder = dataHolder;
   }
}
