package app.facebook;

import com.facebook.Profile;
import com.facebook.ProfileTracker;

public class ProfileTrackingAdapter extends ProfileTracker {

    public final FacebookTemplateActivity activity;

    public ProfileTrackingAdapter(final FacebookTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCurrentProfileChanged(final Profile oldProfile, final Profile currentProfile) {
        // Passes the new profile to setCurrentProfile on every profile change, including a null one.
        Profile.setCurrentProfile(currentProfile);
    }
}
