/*
 * Shows a given view as a full-width sheet anchored to the bottom of an Activity's window. Outside
 * touches and the back key close it. The PopupWindow is returned so the caller can dismiss it.
 */
package com.welnevik.finance.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.welnevik.finance.R;

/**
 * 底部弹出框。
 */
public class PopupHelper {

    private static final int DIM_COLOR = 0xb0000000;

    /**
     * 在页面底部弹出 content，点击外部或返回键关闭。
     *
     * @param content  弹出的内容
     * @param activity 所在页面
     * @param layoutId 所在页面的布局，弹框显示在该页面窗口的底部
     */
    public static PopupWindow showBottomPopup(View content, Activity activity, int layoutId) {
        // The last argument makes the popup focusable, which is what lets the back key reach and
        // close it.
        PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is needed for outside-touch dismissal on older Android versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(DIM_COLOR));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupAnimation);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        return popupWindow;
    }
}
