/*
 * Exercises the parallax views under Robolectric by calling overScrollBy directly instead of
 * sending touch events. It covers a list view that moves its single header, a scroll view that
 * sizes its first child to half the screen, and two ParallaxLayout dashboards that react to
 * overscroll of their scrollable. The dashboard helper inflates a layout and then swaps in fixed
 * 50 px bars, a bare parallax view and a parallax offset of 20. As a result, the expected
 * translations follow from those numbers and the scroll deltas alone.
 */
package com.brarilia.common.ui.ux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.R;
import widget.elastic.ElasticListView;
import widget.elastic.ElasticScrollView;
import widget.elastic.ParallaxLayout;

@RunWith(RobolectricTestRunner.class)
public class ParallaxViewsTest {

  Activity activity;

  @Before public void setUp() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  /**
   * Runs every task already due on the main looper, so layout work posted by setContentView
   * finishes before any size is read.
   */
  void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * The bar is laid out by hand and has no parent, so getHeight returns the given height at once,
   * without a layout pass.
   */
  View barOfHeight(int height) {
    View bar = new View(activity);
    bar.layout(0, 0, 100, height);
    return bar;
  }

  ParallaxLayout dashboard(int layout, boolean stickyToolbar) {
    activity.setContentView(layout);
    idle();
    // The inflated root is the first child of the content frame, and the cast requires it to be a
    // ParallaxLayout.
    ParallaxLayout dashboard = (ParallaxLayout) ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
    dashboard.toolbar = barOfHeight(50);
    dashboard.notificationBar = barOfHeight(50);
    dashboard.parallaxView = new View(activity);
    dashboard.parallaxOffset = 20;
    dashboard.setToolbarStickiness(stickyToolbar);
    return dashboard;
  }

  @Test public void parallaxListViewTakesOneHeaderAndMovesItAtHalfTheScroll() {
    ParallaxListView list = new ParallaxListView(activity, null);
    View header = new View(activity);
    header.setTranslationY(10);
    list.addHeaderView(header);
    list.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    activity.setContentView(list);
    idle();

    // This scrolls by 80 from scrollY 0 with an overscroll allowance of 100. The expected 50
    // equals the header's starting 10 plus half of the 80 px delta.
    list.overScrollBy(0, 80, 0, 0, 0, 0, 0, 100, true);
    assertEquals(50f, header.getTranslationY(), 0.01f);
    // Once the list holds a header, adding any further one is refused.
    assertThrows(IllegalStateException.class, () -> list.addHeaderView(new View(activity)));
  }

  @Test public void parallaxScrollViewMakesFirstChildHalfTheScreenAndNeedsTwoChildren() {
    activity.setContentView(R.layout.parallax_scroll_view_dashboard);
    idle();
    ScrollView scroll = activity.findViewById(R.id.pxscrollview_elastic_scrollview);
    LinearLayout container = (LinearLayout) scroll.getChildAt(0);
    int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
    // The first child of the container takes exactly half the display height. The rest of the
    // container adds 1500 px on top of that.
    assertEquals(screenHeight / 2, container.getChildAt(0).getHeight());
    assertEquals(screenHeight / 2 + 1500, container.getHeight());

    ParallaxScrollView lone = new ParallaxScrollView(activity, null);
    LinearLayout oneChild = new LinearLayout(activity);
    oneChild.addView(new FrameLayout(activity));
    lone.addView(oneChild);
    int spec = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
    // A container with a single child makes measuring throw, so the view requires both children to
    // be present before it can measure.
    assertThrows(IllegalStateException.class, () -> lone.measure(spec, spec));
  }

  @Test public void scrollDashboardShowsBottomViewAtBottomOverscrollAndHidesBars() {
    ParallaxScrollViewDashboard dashboard = (ParallaxScrollViewDashboard) dashboard(R.layout.parallax_scroll_view_dashboard, false);
    ElasticScrollView scroll = activity.findViewById(R.id.pxscrollview_elastic_scrollview);
    assertSame(scroll, dashboard.scrollable);
    assertSame(activity.findViewById(R.id.pxscrollview_bottom_overscsroll_bg_view), dashboard.bottomView);

    // This is the largest scrollY reachable without overscroll: the content height minus the
    // viewport height.
    int max = scroll.getChildAt(0).getHeight() - scroll.getHeight();
    // This scrolls 30 past the bottom, starting from max. The parallax view lands at the offset of
    // 20 minus half the total scroll of max + 30. The toolbar hides as INVISIBLE, but the
    // notification bar hides as GONE.
    scroll.overScrollBy(0, 30, 0, max, 0, max, 0, 0, true);
    assertEquals(View.VISIBLE, dashboard.bottomView.getVisibility());
    assertEquals(20 - (max + 30) / 2f, dashboard.parallaxView.getTranslationY(), 0.01f);
    assertEquals(View.INVISIBLE, dashboard.toolbar.getVisibility());
    assertEquals(View.GONE, dashboard.notificationBar.getVisibility());

    // A 5000 px pull upward from max + 30 overshoots the top. Everything the bottom overscroll hid
    // comes back, and the parallax view settles at 70.
    scroll.overScrollBy(0, -5000, 0, max + 30, 0, max, 0, 0, true);
    assertEquals(View.INVISIBLE, dashboard.bottomView.getVisibility());
    assertEquals(70f, dashboard.parallaxView.getTranslationY(), 0.01f);
    assertEquals(View.VISIBLE, dashboard.toolbar.getVisibility());
    assertEquals(View.VISIBLE, dashboard.notificationBar.getVisibility());
  }

  @Test public void listDashboardShowsBottomViewBelowTopAndKeepsStickyToolbar() {
    ParallaxLayout dashboard = dashboard(R.layout.parallax_list_view_dashboard, true);
    ElasticListView list = activity.findViewById(R.id.pxlistview_elastic_listview);
    assertSame(list, dashboard.scrollable);
    assertSame(activity.findViewById(R.id.pxlistview_bottom_overscroll_bg_view), dashboard.bottomView);

    // This moves the list dashboard 60 down from 0. The expected -10 is the offset of 20 minus
    // half of 60. Because the toolbar is sticky it stays visible, while the notification bar still
    // goes.
    list.overScrollBy(0, 60, 0, 0, 0, 0, 0, 0, true);
    assertEquals(View.VISIBLE, dashboard.bottomView.getVisibility());
    assertEquals(-10f, dashboard.parallaxView.getTranslationY(), 0.01f);
    assertEquals(View.VISIBLE, dashboard.toolbar.getVisibility());
    assertEquals(View.GONE, dashboard.notificationBar.getVisibility());

    // Scrolling 200 back up from 60 hides the bottom view again.
    list.overScrollBy(0, -200, 0, 60, 0, 0, 0, 0, true);
    assertEquals(View.INVISIBLE, dashboard.bottomView.getVisibility());
  }
}
