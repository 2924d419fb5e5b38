package com.welnevik.finance.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.welnevik.finance.xrecyclerview.XRecyclerView;
import com.welnevik.library.swiperefreshlayout.LoadMoreRecyclerView;

public class RecyclerViewUtils {

    public static XRecyclerView initXRecyclerView(View view, int id, Context context) {
        XRecyclerView view1 = view.findViewById(id);

        view1.setRefreshProgressStyle(25);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        view1.setLayoutManager(layoutManager);

        view1.setLoadingMoreEnabled(true);
        view1.setLaodingMoreProgressStyle(13);

        return view1;

    }

    public static LoadMoreRecyclerView initLoadMoreRecyclerView(View view, int id, Context context) {
        LoadMoreRecyclerView view1 = view.findViewById(id);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        view1.setLayoutManager(layoutManager);

        return view1;
    }

    public static XRecyclerView setupXRecyclerView(XRecyclerView view1, Context context) {
        view1.setRefreshProgressStyle(25);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        view1.setLayoutManager(layoutManager);
        view1.setLoadingMoreEnabled(true);
        view1.setLaodingMoreProgressStyle(13);
        return view1;
    }
}
