package app.facebook;

import d.d.b_2;
import d.d.k_2;

public class AccessTokenTrackingAdapter extends k_2 {

    public final FacebookTemplateActivity activity;

    public AccessTokenTrackingAdapter(final FacebookTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(final b_2 oldAccessToken, final b_2 currentAccessToken) {
        // A null token is skipped, so a logout does not reach b_2.b here.
        if (null != currentAccessToken) {
            b_2.b(currentAccessToken);
        }
    }
}
