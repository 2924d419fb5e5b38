/*
 * RecyclerView subclass that adds no behaviour of its own. Each constructor only passes its
 * arguments to the matching framework constructor, so the view can be built from code or inflated
 * from a layout.
 */
package com.welnevik.library.swiperefreshlayout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView declared in layouts of list pages; RecyclerViewUtils.initLoadMoreRecyclerView
 * gives it a vertical LinearLayoutManager. Paging is left to its adapter
 * (see loadmorerecycleview.LoadMoreAdapter).
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lets a caller or subclass supply a default style attribute.
     */
    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
