/*
 * An example rather than an assertion test: it builds the parallax dashboard layout and a
 * ScaleRatingBar in a bare activity and prints how they respond. The scroll view is overscrolled
 * past its end and the looper advanced 50 ms. The output shows the bottom view's visibility, the
 * parallax view's translation and the scroll position afterwards. Setting a 2.3 rating and
 * advancing 150 ms then prints each star's fill.
 */
package com.brarilia.common.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.R;
import app.shared.core.ui.rating.StarView;
import com.brarilia.common.ui.dialogs.utils.ScaleRatingBar;
import com.brarilia.common.ui.ux.ParallaxScrollViewDashboard;
import widget.elastic.ElasticScrollView;

/** Example of the views: run with `mvn -B -q test -Dtest=ViewsExample`. */
@RunWith(RobolectricTestRunner.class)
public class ViewsExample {

  @Test public void run() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    activity.setContentView(R.layout.parallax_scroll_view_dashboard);
    // Layout runs on a looper pass, so sizes are read only after idling.
    shadowOf(Looper.getMainLooper()).idle();
    ElasticScrollView scroll = activity.findViewById(R.id.pxscrollview_elastic_scrollview);
    ParallaxScrollViewDashboard dashboard = (ParallaxScrollViewDashboard) scroll.getParent();
    // A plain View is set as parallaxView so its translation can be printed.
    dashboard.parallaxView = new View(activity);
    // max is how far the content can scroll: the child's height minus the viewport's.
    int max = scroll.getChildAt(0).getHeight() - scroll.getHeight();
    // Starts at the bottom (scrollY = max) and asks for 1000 px more downward, with a scroll range
    // of max, no standard overscroll allowance, and isTouchEvent true.
    scroll.overScrollBy(0, 1000, 0, max, 0, max, 0, 0, true);
    System.out.println("overscrolled to " + scroll.getScrollY() + " of " + max + ", bottom view visible: "
        + (dashboard.bottomView.getVisibility() == View.VISIBLE) + ", parallax view at "
        + dashboard.parallaxView.getTranslationY());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    System.out.println("50 ms later: " + scroll.getScrollY());

    ScaleRatingBar bar = new ScaleRatingBar(activity, null);
    activity.setContentView(bar);
    bar.setRating(2.3f);
    // Advances the looper clock 150 ms before the fills are read.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    StringBuilder stars = new StringBuilder("rating 2.3, stars:");
    for (int i = 1; i <= 5; i++) {
      // Each star is looked up by its integer tag, 1 to 5, and its fill field is printed.
      stars.append(' ').append(((StarView) bar.findViewWithTag(i)).fill);
    }
    System.out.println(stars);
  }
}
