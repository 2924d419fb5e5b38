/*
 * Keeps the parent's divider drawing and offsets, but also gives the last row a divider and its
 * space.
 */
package com.welnevik.library.customview;

import android.content.Context;

/**
 * 分割线：与 DividerItemDecoration 相同，但最后一个条目下面也画一条，列表底部有收边线
 */
public class DividerDecoration extends DividerItemDecoration {

    public DividerDecoration(Context context, int orientation, int dividerSize, int color) {
        super(context, orientation, dividerSize, color);
    }

    @Override
    protected boolean drawAfterLast() {
        return true;
    }
}
