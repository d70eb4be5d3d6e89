/*
 * Binds a ParallaxLayout to an elastic scroll view, that view's first child as content, and a
 * bottom overscroll background, all looked up by id. Scroll changes move headerView to
 * headerOffset plus half the scroll offset. Overscroll sets headerHeight from scrollY plus the
 * screen space the content leaves uncovered.
 */
package com.brarilia.common.ui.ux;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import app.R;
import widget.elastic.ElasticScrollView;
import widget.elastic.ParallaxLayout;

public class ParallaxScrollViewDashboard extends ParallaxLayout {

    public ScrollView scrollView;
    public View headerView;
    public float headerOffset = 0;
    public View contentView;

    public ParallaxScrollViewDashboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews() {
        scrollable = (ElasticScrollView) findViewById(R.id.pxscrollview_elastic_scrollview);
        scrollable.setOnScrollListener(this);
        scrollView = (ScrollView) scrollable;
        contentView = scrollView.getChildAt(0);
        bottomView = findViewById(R.id.pxscrollview_bottom_overscsroll_bg_view);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // With scrollY 0, screenHeight 1920 and content 1500 tall, headerHeight becomes 420.
        // Content taller than the screen makes the added term negative.
        headerHeight = scrollY;
        if (contentView != null) {
            headerHeight += screenHeight - contentView.getHeight();
        }

        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public void onScrollChanged(View v, int l, int t, int oldl, int oldt) {
        // The translation is set before the parent's handler runs. A t of 100 with an offset of 0
        // gives a translation of 50.
        setViewTranslation(headerView, headerOffset + (0.5f * t));
        super.onScrollChanged(v, l, t, oldl, oldt);
    }
}
