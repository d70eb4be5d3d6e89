/*
 * Abstract RelativeLayout that listens to an elastic scrollable view and moves its own child views
 * in response. Subclasses assign the view fields in initViews, run from onFinishInflate. Each
 * scroll shifts the parallax view up at half the scroll speed and hides the non-sticky toolbar and
 * notification bar once scrolled past their height; each overscroll toggles bottomView.
 */
package widget.elastic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A {@link android.widget.RelativeLayout} that handle Parallax effect with a {@link widget.elastic.ElasticScrollable} view.
 */
@SuppressWarnings("unused")
public abstract class ParallaxLayout extends RelativeLayout implements OverScrollListener {

  public float parallaxOffset = 0;
  public ElasticScrollable scrollable;
  public View toolbar;
  public View notificationBar;
  public boolean toolbarSticky;
  public boolean notificationBarSticky;
  public View parallaxView;
  public View bottomView;
  public int headerHeight;
  public int screenHeight;

  public ParallaxLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override public void onScrollChanged(View scrollView, int currentX, int currentY, int oldX, int oldY) {
    // Example: parallaxOffset 0 and currentY 200 give translationY -100.
    setViewTranslation(parallaxView, parallaxOffset - (currentY * .5f));
    if (!notificationBarSticky) {
      // The notification bar hides as GONE and gives up its space; the toolbar hides as INVISIBLE
      // and keeps it.
      updateVisibility(notificationBar, currentY, true);
    }
    if (!toolbarSticky) {
      updateVisibility(toolbar, currentY, false);
    }
  }

  public int getMaxOverscrollDistance() {
    return scrollable.getMaxOverscrollDistance();
  }

  @Override public void onFinishInflate() {
    super.onFinishInflate();
    initViews();
    // Screen height comes from the hosting Activity's display, so the Context must be an Activity.
    DisplayMetrics dm = new DisplayMetrics();
    ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);

    screenHeight = dm.heightPixels;
  }

  @Override public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
    // Example: headerHeight 300 and scrollY 40 show bottomView; scrollY 0 or headerHeight 0 make
    // it INVISIBLE.
    boolean showBottomView = headerHeight > 0 && scrollY > 0;

    bottomView.setVisibility(showBottomView ? VISIBLE : INVISIBLE);
  }

  public void setNotificationBarStickiness(boolean sticky) {
    this.notificationBarSticky = sticky;
  }

  public void setToolbarStickiness(boolean sticky) {
    this.toolbarSticky = sticky;
  }

  public abstract void initViews();

  public float getParallaxMultiplier() {
    return .5f;
  }

  @SuppressLint("NewApi") public void setViewTranslation(View vw, float value) {
    if (vw != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      vw.setTranslationY(value);
    }
  }

  public void updateVisibility(View view, int scrollY, boolean fixed) {
    if (view == null) {
      return;
    }
    // A view hides once scrollY exceeds its height, and reappears only if its tag shows this class
    // hid it.
    boolean hide = scrollY > view.getHeight();
    if (hide) {
      showHideView(view, fixed ? View.GONE : View.INVISIBLE);
    } else if (isHidden(view)) {
      showHideView(view, View.VISIBLE);
    }
  }

  public final void showHideView(View view, int visibility) {
    if (view.getVisibility() != visibility) {
      view.setVisibility(visibility);
      // This overwrites any other tag on the view; isHidden reads it back.
      view.setTag(visibility);
    }
  }

  public final boolean isHidden(View view) {
    Integer state = (Integer) view.getTag();
    if (state != null) {
      return state == View.INVISIBLE || state == View.GONE;
    } else {
      return false;
    }
  }

}
