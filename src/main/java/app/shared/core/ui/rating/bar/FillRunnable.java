package app.shared.core.ui.rating.bar;

import app.shared.core.ui.rating.StarView;

/**
 * Fills one star of a rating bar: fully, or, for the last star (index maxIntOfRating), to the
 * rating's fractional part, e.g. 0.3 for star 3 of a rating of 2.3.
 */
public class FillRunnable implements Runnable {
  public final BaseRatingBar bar;
  public final int index;
  public final double maxIntOfRating;
  public final StarView starView;
  public final float rating;

  public FillRunnable(BaseRatingBar bar, int index, double maxIntOfRating, StarView starView, float rating) {
    this.bar = bar;
    this.index = index;
    this.maxIntOfRating = maxIntOfRating;
    this.starView = starView;
    this.rating = rating;
  }

  @Override public void run() {
    // Stays true for stars before the last one; the last star's run sets it false.
    bar.running = index < maxIntOfRating;
    // The last star gets rating - index + 1: rating 4.75 at index 5 gives 0.75.
    starView.setFill(index == maxIntOfRating ? rating - index + 1 : 1);
  }

}
