/*
 * Fills the bar star by star on staggered timers. Every star whose Integer tag is at most the
 * rating rounded up gets a FillRunnable posted on the container, each with a delay 50 greater than
 * the previous one. Stars above that are reset at once.
 */
package com.brarilia.common.ui.dialogs.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import app.shared.core.ui.rating.StarView;
import app.shared.core.ui.rating.bar.BaseRatingBar;
import app.shared.core.ui.rating.bar.FillRunnable;

public class ScaleRatingBar extends BaseRatingBar {

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void fillRatingBar(float rating) {
        // The delay restarts at 0 on each call, so a new rating does not inherit the previous
        // call's stagger.
        delay = 0;
        running = false;

        for (StarView starView : starViews) {
            int currentRatingValue = (Integer) starView.getTag();
            Log.d("SimpleRatingBar", "rating in fillRatingBar is " + rating);
            Log.d("SimpleRatingBar", "ratingView id: " + currentRatingValue);
            // For a rating of 2.5 the ceiling is 3, so stars tagged 1 to 3 are posted at delays
            // 50, 100 and 150, and stars tagged 4 and up are reset.
            double maxIntOfRating = Math.ceil(rating);
            Log.d("SimpleRatingBar", "maxIntOfRating is: " + maxIntOfRating);

            if (currentRatingValue > maxIntOfRating) {
                starView.reset();
            } else {
                FillRunnable fillRunnable = new FillRunnable(this, currentRatingValue, maxIntOfRating,
                        starView, rating);
                delay += 50;
                container.postDelayed(fillRunnable, delay);
            }

        }
    }
}
