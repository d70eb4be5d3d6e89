/*
 * ScrollView with the same XML overscroll cap and listener forwarding as ElasticListView, plus a
 * spring-back. On Lollipop and later, an overscroll past the top or bottom records that edge in
 * scrollTarget and posts restoreTask 50 ms later; onTouchEvent keeps touching current, and
 * ScrollBackRunnable reads both fields through the static accessors and scrolls back only when no
 * finger is down.
 */
package widget.elastic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import app.R;

/**
 * A {@link android.widget.ScrollView} that reads its maximum overscroll distance from XML,
 * reports scroll events to an {@link OverScrollListener} and springs back after overscrolling.
 */
@SuppressWarnings("unused")
public class ElasticScrollView extends ScrollView implements ElasticScrollable {
  public OverScrollListener listener;
  public int maxOverscroll = 0;
  /**
   * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
   */
  public boolean touching = false;
  public int scrollTarget = 0;
  /**
   * One instance per view, so removeCallbacks can cancel the pending post before reposting it.
   */
  public Runnable restoreTask = new ScrollBackRunnable(this);


  public ElasticScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(attrs);
  }

  public static boolean isTouching(ElasticScrollView sw) {
    return sw.touching;
  }

  public static int getScrollTarget(ElasticScrollView sw) {
    return sw.scrollTarget;
  }

  @Override
  public int getMaxOverscrollDistance() {
    return maxOverscroll;
  }

  @Override
  @SuppressLint("NewApi")
  public void onFinishInflate() {
    super.onFinishInflate();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      setOverScrollMode(OVER_SCROLL_ALWAYS);
    }
  }

  @Override
  public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
    super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    if (listener != null) {
      listener.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }
    // After overscrolling past the top or bottom, schedule a scroll back to that edge.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      if (scrollY <= 0) {
        scrollTarget = 0;
        // Cancelling first keeps one pending restore, so a burst of overscroll events springs back
        // once, 50 ms after the last.
        removeCallbacks(restoreTask);
        postDelayed(restoreTask, 50);
      } else {
        // The largest normal scroll Y is the single child's height minus this view's height.
        // Example: child 2000 px and view 800 px give 1200; scrollY 1250 makes bottomDelta -50, so
        // scrollTarget becomes 1200.
        int len = this.getHeight();
        View child = getChildAt(0);
        int height = child.getHeight();
        height = height - len;
        int bottomDelta = height - scrollY;
        if (bottomDelta < 0) {
          scrollTarget = height;
          removeCallbacks(restoreTask);
          postDelayed(restoreTask, 50);
        }
      }
    }
  }

  @Override public void onScrollChanged(int currentX, int currentY, int oldX, int oldY) {
    super.onScrollChanged(currentX, currentY, oldX, oldY);
    if (listener != null) {
      listener.onScrollChanged(this, currentX, currentY, oldX, oldY);
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override public boolean onTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        touching = true;
        break;
      // A cancelled gesture ends the touch as ACTION_UP does.
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        touching = false;
        break;
      default:
        break;
    }
    // Touch state is only recorded here; ScrollView still handles each event.
    return super.onTouchEvent(ev);
  }

  @Override public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
    // As in ElasticListView, a positive maxOverscroll replaces the vertical cap.
    return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverscroll > 0 ? maxOverscroll : maxOverScrollY, isTouchEvent);
  }

  @Override
  public void setOnScrollListener(OverScrollListener listener) {
    this.listener = listener;
  }

  /**
   * Pixel size, default 0; below Honeycomb nothing is read and maxOverscroll stays 0.
   */
  public final void readAttributes(AttributeSet attrs) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      TypedArray style = getContext().obtainStyledAttributes(attrs, R.styleable.ElasticScrollView);
      this.maxOverscroll = style.getDimensionPixelSize(R.styleable.ElasticScrollView_maxOverscrollDistance, 0);
      style.recycle();
    }
  }

  @Override public boolean canScrollVertically(int direction) {
    return true;
  }

}
