/*
 * Drives a Facebook login followed by either a profile request or a link share, and reports the
 * outcome to subclasses through the abstract callbacks. onCreate initialises the SDK, wires the
 * login and share callbacks to one CallbackManager, starts the token and profile trackers, and
 * reads the share text, title, URL and share flag from the intent extras; on a fresh start it then
 * calls authorizeAndShare. With a current token that method shares or requests the profile at
 * once. Otherwise it starts a login whose result comes back through onActivityResult to
 * LoginCallback, which makes the same choice. The shareAction flag therefore picks the branch both
 * before and after login.
 */
package app.facebook;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import app.base.BaseFragmentActivity;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * Abstract activity that handles Facebook login, the profile request and link sharing.
 * Subclasses receive the results through the abstract callbacks.
 */
public abstract class FacebookTemplateActivity extends BaseFragmentActivity {

    public static String TAG = "FBCFacebookTemplateActivity";

    /**
     * Chooses sharing over the profile request; it is set from the share_action extra and forced
     * true by prepareAndShare.
     */
    public boolean shareAction = false;

    /**
     * Recomputed in prepareAndShare before each share and decides between the share dialog and
     * ShareApi in shareLink.
     */
    public boolean canShowShareDialog;

    public ShareDialog shareDialog;

    public AccessTokenTracker accessTokenTracker;

    public ProfileTracker profileTracker;

    public CallbackManager callbackManager;

    public String contentText;

    public String titleText;

    public String shareUrl;

    /**
     * Created with the instance, so the same callback object is registered with the dialog and
     * passed to ShareApi.
     */
    public FacebookCallback<Sharer.Result> shareCallback = new ShareCallback(this);

    abstract public void onProfileReceived(String token, JSONObject facebookUser);

    abstract public void onShareResult(boolean success);

    abstract public void onLoginCancelled();

    abstract public void onProfileError();

    abstract public void onShareCancelled();

    abstract public void onShareError();

    // Accessors used by the callback classes of this package
    public static String getTag() {
        return TAG;
    }

    public static boolean getCanShowShareDialog(FacebookTemplateActivity activity) {
        return activity.canShowShareDialog;
    }

    public static boolean getShareAction(FacebookTemplateActivity activity) {
        return activity.shareAction;
    }

    public static void requestProfileOf(FacebookTemplateActivity activity, AccessToken token) {
        activity.requestProfile(token);
    }

    public void authorizeAndShare() {
        AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
        if (currentAccessToken != null) {
            // User logged in
            Log.i(TAG, "Facebook accessToken present");
            if (shareAction) {
                prepareAndShare();
            } else {
                requestProfile(currentAccessToken);
            }
        } else {
            // The login result is not returned here; it arrives through onActivityResult and the
            // LoginCallback registered in onCreate.
            LoginManager.getInstance().logInWithReadPermissions(this,
                    Arrays.asList("public_profile", "email", "user_birthday"));
        }
    }

    public final void shareLink() {
        // contentText is used as a format pattern with shareUrl as its argument, so a pattern such
        // as "See %s" yields "See " followed by the URL.
        String text = String.format(contentText, shareUrl);

        Profile currentProfile = Profile.getCurrentProfile();

        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        builder.setContentTitle(titleText);
        builder.setContentDescription(text);
        builder.setContentUrl(Uri.parse(shareUrl));
        ShareLinkContent content = builder.build();

        // Without a usable dialog the content is posted directly through ShareApi, and only when a
        // current profile exists.
        if (canShowShareDialog) {
            shareDialog.show(content);
        } else if (currentProfile != null) {
            ShareApi.share(content, shareCallback);
        }
    }

    public void prepareAndShare() {
        // Checked right before each share because ShareCallback reads this flag afterwards to
        // judge a null result.
        canShowShareDialog = ShareDialog.canShow(ShareLinkContent.class);
        this.shareAction = true;
        shareLink();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so that the login and share dialog callbacks registered on
        // callbackManager get called.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialize the SDK before executing any other operations,
        FacebookSdk.sdkInitialize(getApplicationContext());

        // The manager must exist before the login and share callbacks below register on it.
        callbackManager = CallbackManager.Factory.create();

        profileTracker = new ProfileTrackingAdapter(this);

        accessTokenTracker = new AccessTokenTrackingAdapter(this);

        LoginManager.getInstance().registerCallback(callbackManager, new LoginCallback(this));

        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, shareCallback);

        accessTokenTracker.startTracking();
        profileTracker.startTracking();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("content_extra")) {
                contentText = extras.getString("content_extra");
            }
            if (extras.containsKey("title_extra")) {
                titleText = extras.getString("title_extra");
            }
            if (extras.containsKey("url_extra")) {
                shareUrl = extras.getString("url_extra");
            }
            if (extras.containsKey("share_action")) {
                shareAction = extras.getBoolean("share_action");
            }
        }

        // A restored instance skips authorizeAndShare, so recreation from saved state does not
        // start the login or share again.
        boolean startedAutomatically = savedInstanceState == null;
        if (startedAutomatically) {
            authorizeAndShare();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        profileTracker.stopTracking();
        accessTokenTracker.stopTracking();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        Log.d(TAG, "onSaveInstanceState");
        savedInstanceState.putBoolean("extra_started_automatically", true);
    }

    public final void requestProfile(final AccessToken token) {
        // The Graph me request runs asynchronously and delivers its JSON to ProfileRequestCallback
        // when it completes; the fields parameter limits the reply to the listed profile fields.
        GraphRequest request = GraphRequest.newMeRequest(token, new ProfileRequestCallback(this));
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,first_name,last_name,email,birthday");
        request.setParameters(parameters);
        request.executeAsync();
    }
}
