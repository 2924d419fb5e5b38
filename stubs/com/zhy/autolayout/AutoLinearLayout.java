// Stand-in for zhy AutoLayout com.zhy.autolayout.AutoLinearLayout: a plain LinearLayout (the app's layouts are sized in dp).
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Children keep the sizes they are given, unlike AutoLayout's, which rescales them from the design
 * size to the screen.
 */
public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context) {
        super(context);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
