/*
 * Wraps a caller's adapter so that touch gestures and scrolling drive a refresh header and a
 * load-more footer. Downward moves while the list is at its top resize RefreshHeader, and
 * releasing it past its threshold sets refreshing and calls onRefresh. Reaching the last data row
 * when scrolling stops sets loadingData, shows the footer and calls onLoadMore. The refreshing and
 * loadingData flags block further triggers until the caller calls refreshComplete or
 * loadMoreComplete. DataObserver passes the inner adapter's changes on to the wrapper, with every
 * position shifted by one for the header row.
 */
package com.welnevik.finance.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A RecyclerView with pull-to-refresh and load-more. The adapter given to setAdapter is wrapped:
 * row 0 is the refresh header (collapsed unless pulled or refreshing), then the adapter's rows,
 * then the load-more footer when loading more is enabled. The wrapped adapter binds positions
 * without the header, while a row's layout position counts it (so callers read position - 1).
 */
public class XRecyclerView extends RecyclerView {

    /**
     * These are the wrapper's view types for the header and footer rows. The inner adapter's view
     * types are passed through unchanged, so they must not equal these values, or a data row would
     * be given the header or footer view.
     */
    private static final int TYPE_REFRESH_HEADER = 100000;
    private static final int TYPE_LOAD_MORE_FOOTER = 100001;
    /**
     * The finger's movement is divided by this value, so a 100 px pull opens the header by 50 px.
     */
    private static final float DRAG_RATE = 2f;

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    /**
     * While this is true, pulls are ignored and load-more is not triggered; it is cleared only by
     * refreshComplete.
     */
    private boolean refreshing = false;
    /**
     * This is set when a load-more starts, and it blocks another one until loadMoreComplete or
     * refreshComplete clears it.
     */
    private boolean loadingData = false;
    private int refreshProgressStyle;
    private int loadingMoreProgressStyle;
    private LoadingListener loadingListener;
    private WrapAdapter wrapAdapter;
    private Adapter innerAdapter;
    private final RefreshHeader refreshHeader;
    private final LoadingMoreFooter loadingMoreFooter;
    /**
     * A value of -1 means no finger position is tracked; the end of each gesture resets it.
     */
    private float lastY = -1;
    /**
     * This observer is registered on the caller's adapter, not on the wrapper.
     */
    private final AdapterDataObserver dataObserver = new DataObserver();

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new RefreshHeader(context);
        loadingMoreFooter = new LoadingMoreFooter(context);
        // The footer's layout params already exist at this point, so its setVisibility override
        // also sets its height to 0.
        loadingMoreFooter.setVisibility(GONE);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        this.loadingMoreEnabled = enabled;
        // The footer row also leaves the wrapper's item count when disabled, so the whole wrapper
        // is refreshed below.
        if (!enabled) {
            loadingMoreFooter.setVisibility(GONE);
        }
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Style code of the refresh indicator; this view draws one plain indicator for every style.
     */
    public void setRefreshProgressStyle(int style) {
        this.refreshProgressStyle = style;
    }

    /**
     * Style code of the load-more indicator (the name's spelling is the callers').
     */
    public void setLaodingMoreProgressStyle(int style) {
        this.loadingMoreProgressStyle = style;
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    /**
     * Ends a refresh: the header collapses and load-more is possible again.
     */
    public void refreshComplete() {
        // Both flags are cleared, so a load-more that overlapped the refresh also ends. STATE_DONE
        // collapses the header to height 0 and returns it to STATE_NORMAL.
        refreshing = false;
        loadingData = false;
        refreshHeader.setState(RefreshHeader.STATE_DONE);
        loadingMoreFooter.setVisibility(GONE);
    }

    /**
     * Ends a load-more: the footer hides until the list is scrolled to its end again.
     */
    public void loadMoreComplete() {
        loadingData = false;
        loadingMoreFooter.setVisibility(GONE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter's observer is removed first, so its changes no longer reach the new
        // wrapper.
        if (innerAdapter != null) {
            innerAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        innerAdapter = adapter;
        // A fresh wrapper is built for every adapter, and a null adapter leaves the list with
        // none.
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // A load-more starts only once the scroll has come to rest, with a listener set, no load
        // or refresh running, load-more enabled and an adapter present.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || loadingData || !loadingMoreEnabled
                || refreshing || wrapAdapter == null) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        int lastVisible = lastVisiblePosition(layoutManager);
        // With 10 data rows and load-more enabled, the wrapper holds 12 rows (header, 10 rows,
        // footer), so the trigger needs the last visible position to be at least 10, the last data
        // row. The last condition keeps a list whose rows are all laid out at once from
        // triggering.
        if (layoutManager != null && layoutManager.getChildCount() > 0
                // the hidden footer has no height and never counts as visible: the last data row is the end
                && lastVisible >= wrapAdapter.getItemCount() - 2
                && wrapAdapter.getItemCount() > layoutManager.getChildCount()) {
            // The flag is set before the listener runs, so further idle states do not call
            // onLoadMore again.
            loadingData = true;
            loadingMoreFooter.setVisibility(VISIBLE);
            loadingListener.onLoadMore();
        }
    }

    /**
     * A staggered grid reports one last position per span, and the largest is used; any other
     * layout manager gives -1.
     */
    private int lastVisiblePosition(LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int max = positions[0];
            for (int p : positions) {
                max = Math.max(max, p);
            }
            return max;
        } else if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        return -1;
    }

    /**
     * The header has a parent only while its row is laid out, which is taken to mean the list is
     * scrolled to its top.
     */
    private boolean isOnTop() {
        return refreshHeader.getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The first event seen after a reset may not be ACTION_DOWN, so that event's position
        // becomes the starting point.
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // deltaY is positive when the finger moves down.
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (pullRefreshEnabled && !refreshing && isOnTop()) {
                    refreshHeader.onMove(deltaY / DRAG_RATE);
                    // While the header is open, the move is not handed to RecyclerView, so the
                    // pull resizes the header instead of scrolling the rows.
                    if (refreshHeader.getVisibleHeight() > 0) {
                        return false;
                    }
                }
                break;
            // ACTION_UP, ACTION_CANCEL and every other action end the gesture. Releasing the
            // header after a deep enough pull starts a refresh; a shallower pull collapses the
            // header.
            default:
                lastY = -1;
                if (pullRefreshEnabled && !refreshing && isOnTop() && refreshHeader.releaseAction()) {
                    refreshing = true;
                    if (loadingListener != null) {
                        loadingListener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    /**
     * Forwards the wrapped adapter's changes with the header row counted.
     */
    private class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            if (wrapAdapter != null) {
                wrapAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeChanged(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapAdapter.notifyItemRangeChanged(positionStart + 1, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeInserted(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeRemoved(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Only a single-row move is reported, with both positions shifted past the header.
            wrapAdapter.notifyItemMoved(fromPosition + 1, toPosition + 1);
        }
    }

    /**
     * Row 0 is always the header. When load-more is enabled, the last row is the footer. Data
     * position p maps to the inner adapter's p - 1.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        private boolean isHeader(int position) {
            return position == 0;
        }

        private boolean isFooter(int position) {
            // The footer exists only while load-more is enabled, and that flag is read each time
            // this is called.
            return loadingMoreEnabled && position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            // For example, 10 inner rows give 12 with load-more enabled and 11 without it.
            return adapter.getItemCount() + 1 + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeader(position)) {
                return TYPE_REFRESH_HEADER;
            }
            if (isFooter(position)) {
                return TYPE_LOAD_MORE_FOOTER;
            }
            return adapter.getItemViewType(position - 1);
        }

        @Override
        public long getItemId(int position) {
            if (isHeader(position) || isFooter(position)) {
                // The header and footer have no stable id.
                return NO_ID;
            }
            return adapter.getItemId(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                // Header and footer are single reused views. One that still has a parent is
                // removed first, because a view that already has a parent cannot be added to
                // another holder.
                detach(refreshHeader);
                return new SimpleViewHolder(refreshHeader);
            }
            if (viewType == TYPE_LOAD_MORE_FOOTER) {
                detach(loadingMoreFooter);
                return new SimpleViewHolder(loadingMoreFooter);
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        private void detach(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (isHeader(position) || isFooter(position)) {
                // The header and footer need no binding; setState and setVisibility set their
                // content.
                return;
            }
            adapter.onBindViewHolder(holder, position - 1);
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            // SimpleViewHolder holds only the header and footer, so the inner adapter is only
            // handed its own holders.
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewRecycled(holder);
            }
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The pull-to-refresh row: collapsed to height 0 while idle, it grows as the list is pulled
     * down and stays open with "正在刷新..." while refreshing.
     */
    private static class RefreshHeader extends LinearLayout {
        /**
         * STATE_DONE only passes through setState, which collapses the header and then stores
         * STATE_NORMAL.
         */
        static final int STATE_NORMAL = 0;
        static final int STATE_RELEASE_TO_REFRESH = 1;
        static final int STATE_REFRESHING = 2;
        static final int STATE_DONE = 3;

        private final TextView statusText;
        private final ProgressBar progressBar;
        /**
         * This is 56 dp. It is the pull height that must be exceeded to refresh, and the height
         * the header holds while refreshing.
         */
        private final int refreshHeight;
        private int state = STATE_NORMAL;

        RefreshHeader(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            refreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                    context.getResources().getDisplayMetrics());
            progressBar = new ProgressBar(context);
            int size = refreshHeight / 2;
            addView(progressBar, new LinearLayout.LayoutParams(size, size));
            progressBar.setVisibility(GONE);
            statusText = new TextView(context);
            statusText.setText("下拉刷新");
            addView(statusText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The header starts closed, at height 0.
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }

        int getVisibleHeight() {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // The visible height is the layout height, and it is 0 before any layout params are
            // set.
            return lp == null ? 0 : lp.height;
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp == null) {
                lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            }
            // Heights are clamped at 0, so pushing up past closed keeps the header closed.
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
        }

        void onMove(float delta) {
            // An upward move on a closed header is ignored, so the list scrolls normally. At a
            // density of 2, refreshHeight is 112 px, and a 240 px finger pull (120 px after
            // DRAG_RATE) reaches release-to-refresh.
            if (getVisibleHeight() > 0 || delta > 0) {
                setVisibleHeight(getVisibleHeight() + (int) delta);
                // Only NORMAL and RELEASE_TO_REFRESH switch with the height; a running refresh
                // keeps its state.
                if (state <= STATE_RELEASE_TO_REFRESH) {
                    setState(getVisibleHeight() > refreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
                }
            }
        }

        /**
         * Ends a pull. Returns true when the pull went far enough to start a refresh.
         */
        boolean releaseAction() {
            // Both the height and the state must agree before a refresh starts. Otherwise the
            // header collapses, unless a refresh is already running.
            boolean refresh = getVisibleHeight() > refreshHeight && state == STATE_RELEASE_TO_REFRESH;
            if (refresh) {
                setState(STATE_REFRESHING);
            } else if (state != STATE_REFRESHING) {
                setState(STATE_NORMAL);
            }
            return refresh;
        }

        void setState(int state) {
            this.state = state;
            switch (state) {
                case STATE_RELEASE_TO_REFRESH:
                    progressBar.setVisibility(GONE);
                    statusText.setText("释放立即刷新");
                    break;
                case STATE_REFRESHING:
                    progressBar.setVisibility(VISIBLE);
                    statusText.setText("正在刷新...");
                    // A refresh snaps the header to exactly refreshHeight, however far it was
                    // pulled.
                    setVisibleHeight(refreshHeight);
                    break;
                case STATE_DONE:
                    progressBar.setVisibility(GONE);
                    statusText.setText("刷新完成");
                    setVisibleHeight(0);
                    // The header becomes NORMAL again right away, and the next pull's onMove
                    // replaces the label shown here.
                    this.state = STATE_NORMAL;
                    break;
                default:
                    progressBar.setVisibility(GONE);
                    statusText.setText("下拉刷新");
                    setVisibleHeight(0);
                    break;
            }
        }
    }

    /**
     * The load-more row at the end of the list, shown while more rows are loading.
     */
    private static class LoadingMoreFooter extends LinearLayout {
        /**
         * This is 48 dp, the footer's height while visible; the progress bar is half of it on each
         * side.
         */
        private final int height;

        LoadingMoreFooter(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                    context.getResources().getDisplayMetrics());
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            ProgressBar progressBar = new ProgressBar(context);
            addView(progressBar, new LinearLayout.LayoutParams(height / 2, height / 2));
            TextView text = new TextView(context);
            text.setText("正在加载...");
            addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * A hidden footer also takes no height, so the list does not end in a blank row.
         */
        @Override
        public void setVisibility(int visibility) {
            super.setVisibility(visibility);
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null) {
                lp.height = visibility == VISIBLE ? height : 0;
                setLayoutParams(lp);
            }
        }
    }
}
