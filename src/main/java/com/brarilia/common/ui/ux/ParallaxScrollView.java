/*
 * A scroll view whose single child must hold exactly two views, a background and the scrollable
 * content. After the normal measure pass, a background shorter than half the screen height is
 * remeasured to exactly that height, and the content and container are remeasured to fit it.
 */
package com.brarilia.common.ui.ux;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ScrollView;

import widget.elastic.ElasticScrollView;

public class ParallaxScrollView extends ElasticScrollView {
	
	public DisplayMetrics displayMetrics = new DisplayMetrics();

	public ParallaxScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public final void measureChildWithHeight(ViewGroup child, int height, int widthMeasureSpec)
	{
		int childWidthMeasureSpec = ScrollView.getChildMeasureSpec(widthMeasureSpec, 0, child
				.getLayoutParams().width);
		child.measure(childWidthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		// On a display 1920 pixels tall, expectedHeight is 960.
		int expectedHeight = displayMetrics.heightPixels / 2;
	
		ViewGroup mContainer = (ViewGroup) getChildAt(0);
		if (mContainer.getChildCount() != 2) {
			throw new IllegalStateException(
					"ParrallaxScrollView takes exactly 2 child views in the container.");
		}
	
		ViewGroup bgView = (ViewGroup) mContainer.getChildAt(0);
		// A background already at least half the screen tall keeps its first measurement, and
		// nothing else is remeasured.
		if (bgView.getMeasuredHeight() < expectedHeight) {
			measureChildWithHeight(bgView, expectedHeight, widthMeasureSpec);
	
			ViewGroup scrollableContent = (ViewGroup) mContainer.getChildAt(1);
			// scrollable contents should be the rest of the height, but container should be extended by +restHeight
			final int restHeight = expectedHeight - expectedHeight;
			final int extendedHeight = expectedHeight + scrollableContent.getMeasuredHeight() + restHeight;
			
			measureChildWithHeight(scrollableContent,
					scrollableContent.getMeasuredHeight() + restHeight, widthMeasureSpec);
			
			measureChildWithHeight(mContainer,
					extendedHeight, widthMeasureSpec);
		}
		
	}
}
