package app.facebook;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;

public class AccessTokenTrackingAdapter extends AccessTokenTracker {

    public final FacebookTemplateActivity activity;

    public AccessTokenTrackingAdapter(final FacebookTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCurrentAccessTokenChanged(final AccessToken oldAccessToken,
            final AccessToken currentAccessToken) {
        // A null token is skipped, so a logout does not reach setCurrentAccessToken here.
        if (null != currentAccessToken) {
            AccessToken.setCurrentAccessToken(currentAccessToken);
        }
    }
}
