/*
 * Checks how ScaleRatingBar animates a new rating. Stars beyond the rating are emptied as soon as
 * setRating is called. Stars up to the rating fill one per 50 ms step of the main looper's clock.
 * The fills helper finds each star by its tag, 1 to 5, and reads its fill rounded to one decimal.
 */
package com.brarilia.common.ui.dialogs.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.shared.core.ui.rating.StarView;

@RunWith(RobolectricTestRunner.class)
public class ScaleRatingBarTest {

  @Test public void fillsStarsUpToTheRatingEvery50msAndResetsTheRestAtOnce() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ScaleRatingBar bar = new ScaleRatingBar(activity, null);
    activity.setContentView(bar);
    ((StarView) bar.findViewWithTag(4)).setFill(1);
    ((StarView) bar.findViewWithTag(5)).setFill(1);

    // A rating of 2.3 should give full stars 1 and 2 and a fill of 0.3 on star 3. Stars 4 and 5
    // were preset to 1 and must read 0 right after the call, before the clock moves.
    bar.setRating(2.3f);
    StringBuilder seen = new StringBuilder(fills(bar)).append(' ');
    for (int step = 0; step < 3; step++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      seen.append(fills(bar)).append(' ');
    }
    assertEquals("0.0,0.0,0.0,0.0,0.0 1.0,0.0,0.0,0.0,0.0 1.0,1.0,0.0,0.0,0.0 1.0,1.0,0.3,0.0,0.0 ", seen.toString());
  }

  static String fills(ScaleRatingBar bar) {
    StringBuilder text = new StringBuilder();
    for (int i = 1; i <= 5; i++) {
      // Rounding to tenths turns a float such as 0.29999 into 0.3, so rounding error in the fill
      // cannot break the string comparison.
      text.append(i > 1 ? "," : "").append(Math.round(((StarView) bar.findViewWithTag(i)).fill * 10) / 10f);
    }
    return text.toString();
  }
}
