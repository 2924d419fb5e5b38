/*
 * AutoLinearLayout subclass that adds nothing beyond its two constructors. Inflating it from XML
 * calls the two-argument constructor, so that one must stay.
 */
package com.welnevik.finance.recharge.payutil;

import android.content.Context;
import android.util.AttributeSet;

import com.zhy.autolayout.AutoLinearLayout;

/**
 * 页面根布局：按设计稿尺寸自动缩放子控件的 LinearLayout
 */
public class CommonAutoLinearLayout extends AutoLinearLayout {

    public CommonAutoLinearLayout(Context context) {
        super(context);
    }

    public CommonAutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
