/*
 * Sizes a ViewPager to the full display width and to a height of that width divided by 1.66,
 * ignoring the size the parent offers.
 */
package com.welnevik.finance.index.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class WrapDisplayMeasureHeightViewPager extends ViewPager {
    private static final float HEIGHT_RATIO = 1 / 1.66f; // the home banners' width:height of 1.66

    public WrapDisplayMeasureHeightViewPager(Context context) {
        super(context);
    }

    public WrapDisplayMeasureHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        // Both specs are EXACTLY, so the pager gets a fixed box. For example, a 1080-pixel-wide
        // display gives a height of 650, because the cast truncates 650.6.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (width * HEIGHT_RATIO), MeasureSpec.EXACTLY));
    }
}
