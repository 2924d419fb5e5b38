/*
 * Shows the paged product list. onCreateView inflates the layout, wires the XRecyclerView and the
 * back-to-top button, and requests page 1. Each first-page response with data builds a new
 * ProductAdapter, whose handleResult attaches it to the list; load-more responses append into the
 * current adapter and notify it. currentPage is shared by both paths and sent with pageSize on
 * each request. A pull refresh, or a tap on the main view while the empty view shows, starts again
 * at page 1.
 */
package com.welnevik.finance.product;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.Response;
import com.welnevik.finance.R;
import com.welnevik.finance.base.BaseFragment;
import com.welnevik.finance.entity.Product;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.ui.CustomProgressDialog;
import com.welnevik.finance.utils.ApiRequest;
import com.welnevik.finance.utils.RecyclerViewUtils;
import com.welnevik.finance.xrecyclerview.XRecyclerView;

import java.util.List;

public class ProductListFragment extends BaseFragment {
    private static final String TAG="PRODUCTFRAGMENT";
    protected XRecyclerView listView;
    private CustomProgressDialog loader;
    private ApiRequest request;
    private ProductAdapter adapter;
    private ImageView toTopButton;
    /**
     * The back-to-top button appears once the first visible position is above this; positions 0 to
     * 2 keep it hidden.
     */
    private static final int TO_TOP_THRESHOLD = 2;
    private int currentPage;
    private int lastPage;
    private FrameLayout emptyView;
    private View mainView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Sent as the pageSize parameter on every request.
     */
    private static final int PAGE_SIZE = 20;
    private String listUrl =   "https://203.0.113.10:8018/api/product/list" ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        // 获得根布局, 填充对应的布局，如要使用填充进来的控件只能通过返回的rootView里面获
        rootView = inflater.inflate(R.layout.product_list, container,false);

        // initViews runs first so listView exists when the first-page response builds the adapter.
        initViews();

        loadFirstPage();
        return rootView;
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance, with its currentPage and adapter, across configuration
        // changes.
        setRetainInstance(true);
    }

    private void initViews() {
        emptyView=rootView.findViewById(R.id.notdata);
        mainView=rootView.findViewById(R.id.mainView);
        // A tap reloads only while the empty view is visible; after ProductAdapter sets it
        // INVISIBLE, taps do nothing.
        mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(emptyView.getVisibility()==View.VISIBLE) {
                    loadFirstPage();
                }
            }
        });
        listView = RecyclerViewUtils.initXRecyclerView(rootView, R.id.listView,getContext());
        listView.setPullRefreshEnabled(true);
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadFirstPage();
            }
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        // Finds the first visible position for whichever layout manager is set; any manager that
        // is not a grid or staggered grid is cast to LinearLayoutManager.
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int firstVisibleItem;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if(layoutManager instanceof GridLayoutManager){
                    firstVisibleItem= ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                } else if(layoutManager instanceof StaggeredGridLayoutManager){
                    // Staggered grids report one first position per span, so the smallest is used;
                    // spans at [4,2] give 2, which keeps the button hidden.
                    int[] firstPositions=new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                    ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(firstPositions);
                    firstVisibleItem=minPosition(firstPositions);
                } else {
                    firstVisibleItem= ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                }
                if(firstVisibleItem>ProductListFragment.TO_TOP_THRESHOLD) {
                    toTopButton.setVisibility(View.VISIBLE);
                } else {
                    toTopButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        // The scroll listener reads this field only during scrolls, after initViews has set it.
        toTopButton = rootView.findViewById(R.id.to_top);
        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listView.scrollToPosition(0);
                // Set to GONE here while the scroll listener uses INVISIBLE; the next scroll past
                // the threshold shows it again.
                toTopButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Resets currentPage to 1, so a later load-more asks for page 2. A response without data keeps
     * the old adapter and does not end the refresh indicator.
     */
    public void loadFirstPage(){
        currentPage=1;
        request = new ApiRequest(listUrl, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                handleResponse((ResultData) response);
            }

            public void handleResponse(ResultData result){
                if(result.getData()!=null) {
                    // A new anonymous ProductAdapter is built for each first-page response, with
                    // an empty onEmptyData. handleResult parses the same result again and sets
                    // this adapter on listView.
                    adapter = new ProductAdapter(result, listView, getContext()) {

                        @Override
                        protected void onEmptyData() {
                        }
                    };
                    adapter.handleResult(result);
                    listView.refreshComplete();
                }
            }
        });
        request.putParam("pageSize", String.valueOf(PAGE_SIZE));
        request.putParam("currentPage", String.valueOf(currentPage));
        addRequest(request);
    }
    /**
     * currentPage advances when the request is built; after page 1, this call asks for page 2.
     */
    public void loadNextPage(){
        currentPage++;
            request = new ApiRequest(listUrl, new Response.Listener() {

                @Override
                public void onResponse(Object response) {
                    handleResponse((ResultData) response);
                }

                public void handleResponse(ResultData result) {
                    if(result.getData() != null) {
                        // Uses the adapter from the last first-page response with data. The rows
                        // are appended in place and the whole list is notified.
                        List<Product> list = adapter.parseProducts(result);
                        adapter.appendProducts(list);
                        adapter.notifyDataSetChanged();
                        listView.loadMoreComplete();
                    }
                }
            });
            request.putParam("pageSize", String.valueOf(PAGE_SIZE));
            request.putParam("currentPage", String.valueOf(currentPage));
            addRequest(request);
    }

    @Override
    public void onDestroy() {
        System.out.println("DESTORY+++++++++++++++++++++++");
        super.onDestroy();
    }
    // smallest first-visible position across the spans
    private int minPosition(int[] positions){
        // Expects at least one span; positions[0] seeds the minimum.
        int min=positions[0];
        for(int value:positions){
            min=value<min?value:min;
        }
        return min;
    }
}
