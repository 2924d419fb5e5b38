// Stand-in for zhy AutoLayout com.zhy.autolayout.utils.AutoUtils: this app's layouts are sized in dp, so views keep their sizes.
package com.zhy.autolayout.utils;

import android.view.View;

/**
 * Its autoSize leaves the view untouched, unlike the library's, which rescales a view's size,
 * margins, padding and text to the screen.
 */
public class AutoUtils {

    /** Adapts a view's size to the screen; dp-sized layouts already are, so the view is left as laid out. */
    public static void autoSize(View view) {
    }
}
