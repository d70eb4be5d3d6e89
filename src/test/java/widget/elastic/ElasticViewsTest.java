/*
 * Robolectric tests of the elastic list and scroll views' overscroll limit and spring-back. Each
 * test inflates a layout into a bare Activity, attaches recorder, and calls overScrollBy directly
 * with isTouchEvent true instead of dragging. recorder turns scroll and overscroll callbacks into
 * strings in events, which are compared in order, and time is moved by idling the paused main
 * looper a given number of milliseconds.
 */
package widget.elastic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.R;

@RunWith(RobolectricTestRunner.class)
public class ElasticViewsTest {

  Activity activity;
  final List<String> events = new ArrayList<>();
  /**
   * The scroll view's entry shows ParallaxScrollView, the class name of the view passed to
   * onScrollChanged.
   */
  final OverScrollListener recorder = new OverScrollListener() {
    @Override public void onScrollChanged(View v, int x, int y, int oldX, int oldY) {
      events.add(v.getClass().getSimpleName() + " scroll " + oldY + ">" + y);
    }

    @Override public void onOverScrolled(int x, int y, boolean clampedX, boolean clampedY) {
      events.add("over " + y + (clampedY ? " clamped" : ""));
    }
  };

  @Before public void setUp() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  <T extends View & ElasticScrollable> T inflate(int layout, int id) {
    activity.setContentView(layout);
    // idle(0) runs main-thread work that is already due, such as work posted by setContentView,
    // without moving the clock.
    idle(0);
    T view = activity.findViewById(id);
    view.setOnScrollListener(recorder);
    return view;
  }

  void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  @Test public void listAndScrollViewsLimitOverscrollToXmlDistanceAndReportIt() {
    ElasticListView list = inflate(R.layout.parallax_list_view_dashboard, R.id.pxlistview_elastic_listview);
    // overScrollBy is given a maxOverScrollY of 0, yet the scroll stops at -100, so the view
    // applies its own distance of 100 rather than the argument.
    assertEquals(100, list.getMaxOverscrollDistance());
    list.overScrollBy(0, -500, 0, 0, 0, 0, 0, 0, true);
    assertEquals(-100, list.getScrollY());

    ElasticScrollView scroll = inflate(R.layout.parallax_scroll_view_dashboard, R.id.pxscrollview_elastic_scrollview);
    assertEquals(100, scroll.getMaxOverscrollDistance());
    scroll.overScrollBy(0, -500, 0, 0, 0, 0, 0, 0, true);
    assertEquals(-100, scroll.getScrollY());

    assertEquals(Arrays.asList("ElasticListView scroll 0>-100", "over -100 clamped",
        "ParallaxScrollView scroll 0>-100", "over -100 clamped"), events);
  }

  @Test public void scrollViewSpringsBackToEitherEdge50msAfterOverscroll() {
    ElasticScrollView scroll = inflate(R.layout.parallax_scroll_view_dashboard, R.id.pxscrollview_elastic_scrollview);
    scroll.overScrollBy(0, -500, 0, 0, 0, 0, 0, 0, true);
    // At 49 ms the view is still held at -100; by 1049 ms the spring-back has been started.
    idle(49);
    assertEquals(-100, scroll.getScrollY());
    idle(1000);
    scroll.computeScroll();
    assertEquals(0, scroll.getScrollY());

    // The bottom scroll limit: the content height minus the viewport height.
    int max = scroll.getChildAt(0).getHeight() - scroll.getHeight();
    // Scrolling 5000 past the bottom is held to 100 beyond max, the same distance as at the top.
    scroll.overScrollBy(0, 5000, 0, 0, 0, max, 0, 0, true);
    assertEquals(max + 100, scroll.getScrollY());
    idle(49);
    assertEquals(max + 100, scroll.getScrollY());
    idle(1000);
    scroll.computeScroll(); // a frame's draw step, which Robolectric does not run
    assertEquals(max, scroll.getScrollY());
  }

  @Test public void scrollViewStaysOverscrolledWhileFingerIsDown() {
    ElasticScrollView scroll = inflate(R.layout.parallax_scroll_view_dashboard, R.id.pxscrollview_elastic_scrollview);
    // An ACTION_DOWN with no ACTION_UP leaves the finger down, so even after 1000 ms the view
    // stays at -100.
    scroll.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    scroll.overScrollBy(0, -500, 0, 0, 0, 0, 0, 0, true);
    idle(1000);
    scroll.computeScroll();
    assertEquals(-100, scroll.getScrollY());
  }
}
