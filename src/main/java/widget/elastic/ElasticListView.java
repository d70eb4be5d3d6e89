/*
 * ListView that reads a pixel overscroll cap from the ElasticScrollView styleable when
 * constructed, turns overscroll on after inflation and forwards scroll and overscroll callbacks to
 * one OverScrollListener. The cap takes effect in overScrollBy.
 */
package widget.elastic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ListView;

import app.R;

/**
 * A {@link android.widget.ListView} that reads its maximum overscroll distance from XML
 * and reports scroll events to an {@link OverScrollListener}.
 */
@SuppressWarnings("unused")
public class ElasticListView extends ListView implements ElasticScrollable {
  public OverScrollListener listener;
  public int maxOverscroll = 0;

  public ElasticListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(attrs);
  }

  /**
   * Reads maxOverscrollDistance as pixels, default 0; below Honeycomb nothing is read, so
   * maxOverscroll stays 0 and the platform cap is used.
   */
  public final void readAttributes(AttributeSet attrs) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      TypedArray style = getContext().obtainStyledAttributes(attrs, R.styleable.ElasticScrollView);
      this.maxOverscroll = style.getDimensionPixelSize(R.styleable.ElasticScrollView_maxOverscrollDistance, 0);
      style.recycle();
    }
  }

  @Override public int getMaxOverscrollDistance() {
    return maxOverscroll;
  }

  @Override @SuppressLint("NewApi")
  public void onFinishInflate() {
    super.onFinishInflate();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      // OVER_SCROLL_ALWAYS allows overscroll even when the content fits in the view.
      setOverScrollMode(OVER_SCROLL_ALWAYS);
    }
  }

  @Override public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
    super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    if (listener != null) {
      listener.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }
  }

  @Override public void onScrollChanged(int currentX, int currentY, int oldX, int oldY) {
    super.onScrollChanged(currentX, currentY, oldX, oldY);
    if (listener != null) {
      listener.onScrollChanged(this, currentX, currentY, oldX, oldY);
    }
  }

  @Override public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
    // Example: maxOverscroll 120 makes the vertical cap 120 px whatever the caller passed; at 0
    // the caller's maxOverScrollY is kept. The horizontal cap is untouched.
    return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverscroll > 0 ? maxOverscroll : maxOverScrollY, isTouchEvent);
  }

  @Override public void setOnScrollListener(OverScrollListener listener) {
    // Only one listener is kept; a later call replaces it, and null removes it.
    this.listener = listener;
  }

  @Override public boolean canScrollVertically(int direction) {
    return true;
  }

}
