/*
 * Declares the load-more adapter contract: the footer view type, the three footer states passed to
 * footer binding, and the data, footer and binding hooks. LoadMoreAdapter implements the shared
 * parts and leaves clearData and the data and footer binding hooks to subclasses.
 */
package com.welnevik.library.loadmorerecycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * description:加载更多LoadMoreAdapter顶层接口定义
 *
 */
public interface LoadMoreAdapterContract<T> {

    int TYPE_FOOTER = 400; //底部类型
    int STATE_LOADING = 1;
    int STATE_NO_MORE = 2;
    int STATE_ERROR = 3;

    void clearData();

    void setFooterView(View view);

    void setData(List<T> data);

    RecyclerView.ViewHolder createFooterViewHolder(View view);

    boolean hasMore();

    void appendData(List<T> data);

    /**
     * 显示加载状态
     */
    void showLoading();

    /**
     * 显示错误状态
     */
    void showError();

    void onBindFooterViewHolder(final RecyclerView.ViewHolder holder, int state);

    RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType);

    int getDataCount();

    int getDataViewType(int position);

    void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position);
}
