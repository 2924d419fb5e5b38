/*
 * ViewPager whose swiping is off by default. While scrollDisabled is true it neither intercepts
 * nor handles touches, so pages change only through setCurrentItem. setDisableScroll(false)
 * restores normal swiping.
 */
package com.welnevik.finance.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomerViewPager extends ViewPager {
    private boolean scrollDisabled = true;//默认禁止滑动

    public CustomerViewPager(Context context) {
        super(context);
    }

    public CustomerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs on every touch even when swiping is off, so parents such as a scrolling container
        // cannot take gestures that start inside the pager.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);//请求父组件不要拦截本组件的Touch事件
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scrollDisabled) {
            return false;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollDisabled) {
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public boolean isScrollDisabled() {
        return scrollDisabled;
    }

    public void setDisableScroll(boolean scrollDisabled) {
        this.scrollDisabled = scrollDisabled;
    }
}
