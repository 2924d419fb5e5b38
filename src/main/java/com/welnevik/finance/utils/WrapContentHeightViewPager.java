/*
 * A ViewPager that sizes its height to its tallest child, can have swiping switched off, and can
 * force page scrolls to a fixed duration. onMeasure measures each attached child with unbounded
 * height, then measures itself at exactly the maximum. The touch overrides consult pagingEnabled,
 * and replaceScroller swaps in FixedDurationScroller by reflection.
 */
package com.welnevik.finance.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class WrapContentHeightViewPager extends ViewPager {

    private static final String TAG = "WrapContentHeightViewPage";
    private boolean pagingEnabled = true;

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 下面遍历所有child的高度
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only attached children count, which are the pages the pager currently holds, so the
            // height can change as pages are added or removed.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)); // 采用最大的view的高度。
            int h = child.getMeasuredHeight();
            if (h > height) height = h;
        }

        // For example, children of 200, 350 and 120 px make the pager exactly 350 px tall whatever
        // the parent allowed; with no children it is 0.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With paging disabled, both touch overrides return false without calling super, so swipes
        // neither intercept child touches nor move pages.
        return this.pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.pagingEnabled && super.onTouchEvent(event);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }


    /**
     * 自定义一个scroller，使用固定的滚动时长
     */

    public class FixedDurationScroller extends Scroller {

        //固定的滚动时长

        private int duration = 1000;


        public FixedDurationScroller(Context context, Interpolator interpolator) {

            super(context, interpolator);

        }

        public FixedDurationScroller(Context context) {

            this(context, null);

        }


        @Override

        public void startScroll(int startX, int startY, int dx, int dy) {

            super.startScroll(startX, startY, dx, dy, duration);

        }


        @Override

        public void startScroll(int startX, int startY, int dx, int dy, int duration) {

            // The requested duration is ignored, so every scroll started through this scroller
            // takes the fixed 1000 ms.
            super.startScroll(startX, startY, dx, dy, this.duration);

        }
    }

    /**
     * 使用反射替换系统的Scroller相关属性
     */
    public void replaceScroller() {

        try {

            // Depends on ViewPager declaring a private field named mScroller; if the lookup or the
            // set fails, the exception is printed and the default scroller stays.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");

            mScroller.setAccessible(true);

            mScroller.set(this, new FixedDurationScroller(getContext()));

        } catch (Exception e) {

            e.printStackTrace();

        }

    }


}
