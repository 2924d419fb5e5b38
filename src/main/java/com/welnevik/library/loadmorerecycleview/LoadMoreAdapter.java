/*
 * Base RecyclerView adapter that shows a list of T followed by one footer row, and tracks whether
 * that footer shows loading, no more data or an error. getItemCount adds one slot after the data,
 * and getItemViewType maps it to TYPE_FOOTER, which the create and bind methods send to the footer
 * path while other rows go to the subclass's data hooks. Subclasses supply clearData,
 * onCreateDataViewHolder, onBindDataViewHolder and onBindFooterViewHolder. hasMore, and so the
 * footer state, depends on setPageSize.
 */
package com.welnevik.library.loadmorerecycleview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnevik.finance.R;

import java.util.ArrayList;
import java.util.List;

/**
 * description:加载更多LoadMoreAdapter底层实现
 *
 */
public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter implements LoadMoreAdapterContract<T> {

    /**
     * 当前list底部FooterView的状态
     */
    private int footerState = STATE_LOADING;
    /**
     * Null means the default recycler_footer layout is inflated; once set through setFooterView,
     * footer holders come from createFooterViewHolder with this one view.
     */
    private View footerView;
    /**
     * Zero until setPageSize is called, and hasMore returns false while it is zero or negative.
     */
    private int pageSize;
    public List<T> data = new ArrayList<>();
    private SwipeRefreshRecycleView.OnRefreshLoadListener loadMoreListener;

    public SwipeRefreshRecycleView.OnRefreshLoadListener getLoadMoreListener() {
        return loadMoreListener;
    }

    public void setLoadMoreListener(SwipeRefreshRecycleView.OnRefreshLoadListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<T> getData() {
        return data;
    }

    public LoadMoreAdapter() {
        super();
    }

    @Override
    public void setData(List<T> data) {
        // A null list is ignored and keeps the current data; otherwise the old items are cleared
        // first, so appendData sees size zero and does a full refresh.
        if (data == null) {
            return;
        }
        if (this.data != null) {
            this.data.clear();
        }
        appendData(data);
    }

    @Override
    public void appendData(List<T> data) {
        // Example: with 20 items, appending 20 more notifies an insert of 20 at position 20,
        // pushing the footer to 40; from an empty list the whole set refreshes, since no footer
        // row existed before.
        int lastItemPosition = this.data.size();
        this.data.addAll(data);
        int incrementCount = this.data.size() - lastItemPosition;
        if (lastItemPosition == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(lastItemPosition, incrementCount);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_FOOTER:
                if (footerView != null) {
                    //如果拿到了传进来的footerView，则视为要自定义footerViewHolder，必须自己实现
                    //createFooterViewHolder()这个方法！
                    // Every footer holder created shares the same footerView instance, so showLoading
                    // and showError change the footer with a payload: the animator rebinds the one
                    // holder in place. The default createFooterViewHolder never returns null, so this
                    // check only catches overrides.
                    holder = createFooterViewHolder(footerView);
                    if (holder == null) {
                        throw new RuntimeException("You must impl onBottomViewHolderCreate() and return your own holder");
                    }
                } else {
                    //不传footerview的情况下，使用默认的footerview
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_footer, parent, false);
                    holder = new FooterViewHolder(view, loadMoreListener);
                }
                break;
            default:
                holder = onCreateDataViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(View footerView) {
        return new FooterViewHolder(footerView, loadMoreListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == LoadMoreAdapterContract.TYPE_FOOTER) {
            //先把错误状态隔断掉
            footerState = (footerState != STATE_ERROR) ? (hasMore() ? STATE_LOADING : STATE_NO_MORE) : STATE_ERROR;
            if (footerView != null) {
                //如果是自定义的ViewHolder，需要自己去实现onBindFooterViewHolder()方法，
                //并传入状态加以利用！
                try {
                    onBindFooterViewHolder(holder, footerState);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The cast expects a holder from the default branch of onCreateViewHolder; any
                // exception here, a failed cast included, is printed and not rethrown.
                try {
                    //默认FooterViewHolder 直接调用bind方法即可
                    ((FooterViewHolder) holder).bind(footerState);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            onBindDataViewHolder(holder, position);
        }
    }

    @Override
    public void showLoading() {
        footerState = STATE_LOADING;
        // The footer sits at index getDataCount(). Because onBindViewHolder recomputes the state,
        // STATE_LOADING only survives the rebind while hasMore is true; otherwise the footer shows
        // STATE_NO_MORE.
        notifyItemRangeChanged(getDataCount(), 1, footerState);
    }

    @Override
    public int getItemCount() {
        // An empty list reports zero rows, so no footer shows until the first item arrives.
        // Example: 5 items give 6 rows, positions 0 to 4 data and 5 the footer.
        return data.size() == 0 ? 0 : data.size() + 1;
    }

    @Override
    public int getDataCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (data.size() == 0 || position >= data.size()){
            // empty view 无数据时的占位符和footer部分视图的类型为footer
            return LoadMoreAdapterContract.TYPE_FOOTER;
        }
        // The value from getDataViewType must differ from TYPE_FOOTER, or onCreateViewHolder
        // builds a footer holder for that data row.
        return getDataViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * 作为非footer视图部分获取view类型的填充函数
     *
     * @param position 数据位置
     * @return 返回该位置的viewtype
     */
    @Override
    public int getDataViewType(int position) {
        //子类如果继承这个adapter时，需要重写这个方法作为非footer部分视图的viewtype
        return 0;
    }

    @Override
    public void showError() {
        footerState = STATE_ERROR;
        notifyItemRangeChanged(getDataCount(), 1, footerState);
    }

    @Override
    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    @Override
    public boolean hasMore() {
        // True while the data count (the footer not included) fills whole pages. Example: with
        // pageSize 20, 20 or 40 data items can load more; 19 or 25 (a short last page) stop loading.
        return pageSize > 0 && getDataCount() % pageSize == 0;
    }

}
