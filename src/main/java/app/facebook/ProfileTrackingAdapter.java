package app.facebook;

import d.d.M;
import d.d.Q;

public class ProfileTrackingAdapter extends Q {

    public final FacebookTemplateActivity activity;

    public ProfileTrackingAdapter(final FacebookTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(final M oldProfile, final M currentProfile) {
        // Passes the new profile to M.a on every profile change, including a null one.
        M.a(currentProfile);
    }
}
