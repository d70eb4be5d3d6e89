package app.shared.core.ui.rating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import app.R;

/**
 * One star of a rating bar, drawn as a plain block: empty, full, or filled in part from the left.
 */
public class StarView extends View {

  public float fill = 0;
  public final Paint paint = new Paint();

  public StarView(Context context) {
    super(context);
  }

  public void reset() {
    setFill(0);
  }

  /**
   * @param share the filled part of the star, from 0 (empty) to 1 (full)
   */
  public void setFill(float share) {
    // Clamps to 0..1, so 1.4 draws a full star and -0.2 an empty one.
    fill = Math.max(0, Math.min(1, share));
    invalidate();
  }

  /**
   * Paints the whole view in the empty colour first, then the left part; a fill of 0.5 on a 48 px
   * star paints the left 24 px filled.
   */
  @Override public void onDraw(Canvas canvas) {
    paint.setColor(getContext().getColor(R.color.star_empty));
    canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    paint.setColor(getContext().getColor(R.color.star_filled));
    canvas.drawRect(0, 0, getWidth() * fill, getHeight(), paint);
  }

}
