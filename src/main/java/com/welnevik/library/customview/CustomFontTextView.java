/*
 * A TextView that loads the din.ttf font from the app's assets in every constructor path, with the
 * shorter constructors passing the platform's default text view style through.
 */
package com.welnevik.library.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomFontTextView extends TextView {

    public CustomFontTextView(Context context) {
        this(context, null);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/din.ttf");
        setTypeface(typeFace);
    }
}
