/*
 * Draws a solid line between the rows of a linear RecyclerView with no line after the last,
 * exactly as its parent does.
 */
package com.welnevik.library.customview;

import android.content.Context;

/**
 * Solid divider between the rows of a linear RecyclerView, none after the last: the same line as DividerItemDecoration.
 */
public class RecyclerDivider extends DividerItemDecoration {

    public RecyclerDivider(Context context, int orientation, int size, int color) {
        super(context, orientation, size, color);
    }
}
