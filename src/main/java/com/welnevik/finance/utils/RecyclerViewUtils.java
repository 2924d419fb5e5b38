/*
 * Configures list views with a vertical LinearLayoutManager. The XRecyclerView variants also set
 * the refresh and load-more progress styles and enable load-more, while the LoadMoreRecyclerView
 * variant sets only the layout manager. The init methods find the view by id inside a parent view;
 * setupXRecyclerView works on a view the caller has already found.
 */
package com.welnevik.finance.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.welnevik.finance.xrecyclerview.XRecyclerView;
import com.welnevik.library.swiperefreshlayout.LoadMoreRecyclerView;

public class RecyclerViewUtils {

    public static XRecyclerView initXRecyclerView(View view, int id, Context context) {
        // findViewById returns null for an id not in the hierarchy, and the next call would then
        // throw NullPointerException.
        XRecyclerView recyclerView = view.findViewById(id);

        recyclerView.setRefreshProgressStyle(25);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLaodingMoreProgressStyle(13);

        return recyclerView;

    }

    public static LoadMoreRecyclerView initLoadMoreRecyclerView(View view, int id, Context context) {
        LoadMoreRecyclerView recyclerView = view.findViewById(id);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        return recyclerView;
    }

    /**
     * Applies the same settings as initXRecyclerView and returns the argument for chaining.
     */
    public static XRecyclerView setupXRecyclerView(XRecyclerView recyclerView, Context context) {
        recyclerView.setRefreshProgressStyle(25);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLaodingMoreProgressStyle(13);
        return recyclerView;
    }
}
