/*
 * Wires a ParallaxLayout to the elastic list view and the bottom overscroll background, both found
 * by id in its layout, and registers itself as the list's scroll listener. On overscroll it sets
 * the inherited headerHeight to the raw scrollY before the parent handles the event.
 */
package com.brarilia.common.ui.ux;

import android.content.Context;
import android.util.AttributeSet;

import app.R;
import widget.elastic.ElasticListView;
import widget.elastic.ParallaxLayout;

public class ParallaxListViewDashboard extends ParallaxLayout {
    public ParallaxListViewDashboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews() {
        scrollable = (ElasticListView)findViewById(R.id.pxlistview_elastic_listview);
        scrollable.setOnScrollListener(this);
        bottomView = findViewById(R.id.pxlistview_bottom_overscroll_bg_view);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        headerHeight = scrollY;
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }
}
