package app.shared.core.ui.rating.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.shared.core.ui.rating.StarView;

/**
 * A rating bar: a row of star views in {@link #container}, each tagged with its 1-based Integer
 * index. Setting the rating hands it to {@link #fillRatingBar(float)}, which subclasses draw.
 */
public abstract class BaseRatingBar extends FrameLayout {

  public static final int NUM_STARS = 5;

  protected final List<StarView> starViews = new ArrayList<>();
  protected final LinearLayout container;
  /** Delay in ms of the next staggered star fill. */
  protected long delay = 0;
  /** True while staggered star fills are still pending. */
  protected boolean running = false;

  public BaseRatingBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    container = new LinearLayout(context);
    addView(container);
    // 24 dp in pixels, truncated by the cast; density 2.0 gives 48 px per star, 1.5 gives 36.
    int size = (int) (24 * context.getResources().getDisplayMetrics().density);
    for (int i = 1; i <= NUM_STARS; i++) {
      StarView starView = new StarView(context);
      // Tags start at 1, not 0, so a tag equals the star's place in the rating.
      starView.setTag(i);
      starViews.add(starView);
      container.addView(starView, new LinearLayout.LayoutParams(size, size));
    }
  }

  /**
   * No range check here; any value, negative or above NUM_STARS, goes straight to fillRatingBar.
   */
  public void setRating(float rating) {
    fillRatingBar(rating);
  }

  public abstract void fillRatingBar(float rating);

}
