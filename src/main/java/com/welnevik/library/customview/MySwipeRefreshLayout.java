/*
 * A swipe-to-refresh container that records where each gesture went down and stops intercepting
 * once the finger has moved far enough sideways, so horizontally scrolling children keep the
 * gesture. All other events, and small moves, go to the parent class's pull-to-refresh handling.
 */
package com.welnevik.library.customview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 重写SwipeRefreshLayout，添加x轴方向的滑动事件处理：
 * 水平滑动距离超过touchSlop时不拦截触摸事件
 */

public class MySwipeRefreshLayout extends SwipeRefreshLayout {
	private float downX;
	private float lastY;
	private int touchSlop;

	public MySwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The scaled touch slop is the system's minimum drag distance in pixels for this screen;
		// setTouchSlop can replace it.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			float currentX = ev.getX();
			float disX = currentX - downX;
			// Only horizontal distance from the down point counts, so a diagonal drag stops being
			// intercepted as soon as its X travel passes the slop. With a slop of 16, a 20 px
			// sideways move returns false.
			if (Math.abs(disX) > touchSlop) {
				return false;
			}
			break;
		default:
			break;
		}
		// Down events have to reach the parent class too, so it can start tracking a possible
		// pull.
		return super.onInterceptTouchEvent(ev);
	}

	public int getTouchSlop() {
		return touchSlop;
	}

	public void setTouchSlop(int touchSlop) {
		this.touchSlop = touchSlop;
	}

}
