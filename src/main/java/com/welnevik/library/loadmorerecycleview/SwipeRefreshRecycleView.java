/*
 * Wraps a RecyclerView in a SwipeRefreshLayout inside a FrameLayout and adds load-more on scroll.
 * A pull gesture reaches onRefresh, which forwards to the registered OnRefreshLoadListener;
 * scrolling reaches ScrollListener, which, once the end of the list shows and the adapter's
 * hasMore is true, switches the footer to loading and calls onLoadMore. The scroll path reads the
 * layout manager and adapter stored by setLayoutManager and setAdapter, so both must be called
 * before the list scrolls.
 */
package com.welnevik.library.loadmorerecycleview;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welnevik.finance.R;

/**
 * description:封装SwipeRefreshLayout+RecycleView的组合布局
 */
public class SwipeRefreshRecycleView extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private OnScrollCallback scrollCallback;
    @Nullable private RecyclerView.LayoutManager layoutManager;
    private LoadMoreAdapter adapter;
    private OnRefreshLoadListener refreshListener;

    public SwipeRefreshRecycleView(@NonNull Context context) {
        this(context, null);
    }

    public SwipeRefreshRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRefreshRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without attaching so it can be added below with MATCH_PARENT in both
        // directions, filling this frame.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_recycler, this, false);
        recyclerView = view.findViewById(R.id.recycle_view);
        refreshLayout = view.findViewById(R.id.container);
        recyclerView.setVerticalScrollBarEnabled(true);
        refreshLayout.setOnRefreshListener(this);
        // ReuseItemAnimator lets payload updates from showLoading and showError rebind the footer
        // holder in place; setItemAnimator replaces it.
        recyclerView.setItemAnimator(new ReuseItemAnimator());
        recyclerView.addOnScrollListener(new ScrollListener());
        addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @ColorInt
    public void setColorSchemeColors(@ColorInt int... colors) {
        refreshLayout.setColorSchemeColors(colors);
    }

    /**
     * The stored reference drives the scroll listener's type checks; a layout manager set straight
     * on getRecycle() leaves this field unset and the first scroll throws.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator itemAnimator) {
        recyclerView.setItemAnimator(itemAnimator);
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshLayout.setEnabled(enable);
    }

    /**
     * Kept for the scroll listener's hasMore and showLoading calls; the adapter's own load
     * listener for the default footer is set through its setLoadMoreListener, not here.
     */
    public void setAdapter(LoadMoreAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public void setRefresh(final boolean refresh) {
        // Posted to the RecyclerView's queue so the change runs on the UI thread after messages
        // already queued.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(refresh);
            }
        });
    }

    @Override
    public void onRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void setOnRefreshListener(OnRefreshLoadListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * onRefresh is called for a pull gesture; onLoadMore is called from the scroll listener after
     * the adapter footer is switched to loading.
     */
    public interface OnRefreshLoadListener {
        void onRefresh();
        void onLoadMore();
    }

    public RecyclerView getRecycle() {
        return recyclerView;
    }

    public void setOnScrollListener(OnScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    public interface OnScrollCallback {

        void onScrolled(@NonNull SwipeRefreshRecycleView scrolledView, int dx, int dy);

    }

    private class ScrollListener extends RecyclerView.OnScrollListener {
        private int lastFirstVisible = -1;
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (scrollCallback != null) {
                scrollCallback.onScrolled(SwipeRefreshRecycleView.this, dx, dy);
            }
            // Both references must be set through this view's setters before any scroll event;
            // otherwise the listener throws on the first onScrolled call.
            if (layoutManager == null) {
                throw new RuntimeException("you should call setLayoutManager() first!!");
            }
            if (adapter == null) {
                throw new RuntimeException("you should call setAdapter() first!!");
            }

                // GridLayoutManager extends LinearLayoutManager, so grids also take this branch.
                if (layoutManager instanceof LinearLayoutManager) {
                    // The check below passes once the footer, at getItemCount()-1, is fully on
                    // screen. Example: 20 items plus footer give 21 rows, so loading starts when
                    // row 20 is fully visible and, with pageSize 20, hasMore is true.
                    int lastVisible = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();

                    //一般来说itemCount>1时才执行loadmore操作
                    if (adapter.getItemCount() > 1 && lastVisible >= (adapter.getItemCount() - 1)) {
                        if (adapter.hasMore()) {
                            adapter.showLoading();
                            if (refreshListener != null) {
                                refreshListener.onLoadMore();
                            }
                        }
                    }

                    // Remembers the first visible position between calls; the return ends the call
                    // when it is unchanged.
                    int firstVisible = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    if (lastFirstVisible == firstVisible) {
                        return; // 首个可见项未变化时不再继续处理
                    }
                    this.lastFirstVisible = firstVisible;
                }

                if (layoutManager instanceof StaggeredGridLayoutManager) {
                    // The array length must match the span count.
                    int[] positions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                    ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(positions);

                    // cur is one past the last visible position of any span. Example: positions
                    // {10, 9} give cur 11, which starts loading when the item count is 11.
                    int cur = 0;
                    for (int position : positions) {
                        cur = Math.max(cur, position + 1);
                    }

                    // Unlike the linear branch this uses partly visible positions, so loading can
                    // start before the footer is fully shown.
                    if (cur >= adapter.getItemCount() && adapter.hasMore()) {
                        adapter.showLoading();
                        if (refreshListener != null) {
                            refreshListener.onLoadMore();
                        }
                    }
                }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Logs every scroll state change at error level under the tag state.
            Log.e("state", "" + newState);
        }
    }

}
