package app.facebook;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import app.base.BaseFragmentActivity;

import d.d.C;
import d.d.M;
import d.d.Q;
import d.d.b_2;
import d.d.e.J;
import d.d.g.n;
import d.d.g.p;
import d.d.k_2;
import d.d.l_2;
import d.d.o;
import d.d.x;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * Abstract activity that handles Facebook login, the profile request and link sharing.
 * Subclasses receive the results through the abstract callbacks.
 */
public abstract class FacebookTemplateActivity extends BaseFragmentActivity {

    public static String TAG = "FBCFacebookTemplateActivity";

    public boolean shareAction = false;

    /**
     * Recomputed in prepareAndShare before each share and decides between the share dialog and n.a
     * in shareLink.
     */
    public boolean canShowShareDialog;

    public d.d.g.c.c_2 shareDialog;

    public k_2 accessTokenTracker;

    public Q profileTracker;

    public l_2 callbackManager;

    public String contentText;

    public String titleText;

    public String shareUrl;

    public o<p.Result> shareCallback = new ShareCallback(this);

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

    public static void requestProfileOf(FacebookTemplateActivity activity, b_2 token) {
        activity.requestProfile(token);
    }

    /**
     * With a token present, either shares or requests the profile; without one, starts a login
     * whose result arrives in LoginCallback.
     */
    public void authorizeAndShare() {
        b_2 currentAccessToken = b_2.c();
        if (currentAccessToken != null) {
            // User logged in
            Log.i(TAG, "Facebook accessToken present");
            if (shareAction) {
                prepareAndShare();
            } else {
                requestProfile(currentAccessToken);
            }
        } else {
            J.a().a(this, Arrays.asList("public_profile", "email", "user_birthday"));
        }
    }

    public final void shareLink() {
        // contentText is a format string whose %s receives shareUrl; a null contentText makes
        // String.format throw.
        String text = String.format(contentText, shareUrl);

        M currentProfile = M.c();

        d.d.g.b.k_2.Builder builder = new d.d.g.b.k_2.Builder();
        builder.e(titleText);
        builder.d(text);
        builder.a(Uri.parse(shareUrl));
        d.d.g.b.k_2 content = builder.a();

        if (canShowShareDialog) {
            shareDialog.a(content);
        } else if (currentProfile != null) {
            n.a(content, shareCallback);
        }
    }

    public void prepareAndShare() {
        canShowShareDialog = d.d.g.c.c_2.c(d.d.g.b.k_2.class);
        this.shareAction = true;
        shareLink();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the login and share callbacks registered with callbackManager are
        // invoked.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialize the SDK before executing any other operations,
        x.c(getApplicationContext());

        // Must exist before the login callback and share dialog below are registered with it.
        callbackManager = l_2.Factory.a();

        profileTracker = new ProfileTrackingAdapter(this);

        accessTokenTracker = new AccessTokenTrackingAdapter(this);

        J.a().a(callbackManager, new LoginCallback(this));

        shareDialog = new d.d.g.c.c_2(this);
        shareDialog.a(callbackManager, shareCallback);

        // Trackers start here and stop in onDestroy.
        accessTokenTracker.c();
        profileTracker.b();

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

        // Only a fresh start runs authorizeAndShare; a recreated activity waits for the login or
        // share result it already started.
        boolean startedAutomatically = savedInstanceState == null;
        if (startedAutomatically) {
            authorizeAndShare();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        profileTracker.c();
        accessTokenTracker.d();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        Log.d(TAG, "onSaveInstanceState");
        // Guarantees a non-null saved state on recreation, which suppresses the automatic start in
        // onCreate.
        savedInstanceState.putBoolean("extra_started_automatically", true);
    }

    public final void requestProfile(final b_2 token) {
        C request = C.a(token, new ProfileRequestCallback(this));
        Bundle parameters = new Bundle();
        // The email requested here is required by ProfileRequestCallback, which treats its absence
        // as an error.
        parameters.putString("fields", "id,first_name,last_name,email,birthday");
        request.a(parameters);
        request.c();
    }
}
