/*
 * Image view whose height can be derived from its measured width through a ratio. setRatio stores
 * the ratio and asks for a new layout pass, and onMeasure lets the image view measure normally
 * before replacing the height.
 */
package com.welnevik.library.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that keeps a width:height ratio. With a ratio set, the height is the measured width
 * divided by the ratio (1.66 makes a banner 1.66 times as wide as it is high).
 */
public class SmartImageView extends ImageView {

    /**
     * Zero or a negative ratio leaves the image view's own measurement untouched.
     */
    private float ratio = 0f;

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratio > 0f) {
            int width = getMeasuredWidth();
            // Example: width 332 with ratio 1.66 gives height 200; the cast drops any fraction.
            setMeasuredDimension(width, (int) (width / ratio));
        }
    }
}
