/*
 * A list view that holds at most one header and moves it at half the scroll rate. Adding the
 * header records its current vertical translation as a base offset. Both scroll callbacks then
 * call applyParallax, which sets the header's translation to that base plus half the scroll
 * amount. Translation is only read or written on API levels that support it and reads as 0
 * otherwise.
 */
package com.brarilia.common.ui.ux;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import widget.elastic.ElasticListView;

public class ParallaxListView extends ElasticListView {

    public View headerView;
    public float headerOffset = 0;

    public ParallaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    public final float getViewTranslationY(View view) {
        float viewTranslationY = 0;
        if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            viewTranslationY = view.getTranslationY();
        }
        return viewTranslationY;
    }

    @Override
    public void addHeaderView(View v) {
        super.addHeaderView(v);
        int headerViewCount = getHeaderViewsCount();
        // The header is added before the count check, so a second header is already attached when
        // this throws.
        if (headerViewCount > 1) {
            throw new IllegalStateException("parallax list view has only one header");
        }

        headerView = v;
        headerOffset = getViewTranslationY(headerView);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        applyParallax(scrollY);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        View firstChild = getChildAt(0);
        int scrolly = t;
        if (firstChild != null) {
            // Rebuilds an absolute offset from the first visible row, assuming equal row heights.
            // For a first row top of -30, header translation 15, first visible position 2 and row
            // height 100, scrolly is 30+15+200 = 245.
            scrolly = -firstChild.getTop() + (int) getViewTranslationY(headerView) + getFirstVisiblePosition() * firstChild.getHeight();
        }

        super.onScrollChanged(l, scrolly, oldl, oldt);

        int headerViewTopPosition = -headerView.getTop();
        // Parallax is applied only while the header's top sits above the list's top, using that
        // distance rather than scrolly.
        if (headerViewTopPosition > 0) {
            applyParallax(headerViewTopPosition);
        }
    }

    @SuppressLint("NewApi")
    public final void setViewTranslationY(View view, float y) {
        if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setTranslationY(y);
        }
    }

    public final void applyParallax(int topListViewPosition) {
        if (null != headerView) {
            // A base offset of 0 and a top position of 120 put the header at translation 60, so it
            // trails the content by half.
            float translationY = headerOffset + 0.5f * topListViewPosition;
            setViewTranslationY(headerView, translationY);
        }
    }

    @Override
    public void addHeaderView(View v, Object aDataObject, boolean isSelectable) {
        super.addHeaderView(v, aDataObject, isSelectable);
        int headerViewCount = getHeaderViewsCount();
        if (headerViewCount > 1) {
            throw new IllegalStateException("parallax list view has only one header");
        }

        headerView = v;
        headerOffset = getViewTranslationY(headerView);
    }
}
