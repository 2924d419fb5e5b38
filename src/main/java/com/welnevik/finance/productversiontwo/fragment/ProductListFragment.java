/*
 * Shows one product list, page by page, for the status string read from the fragment arguments,
 * inside a pull-to-refresh layout with a status page overlay. Loading starts in onCreateView and
 * again on pull-to-refresh or retry. These loads always begin at page 1 and go through
 * loadCallback, which rebuilds the adapter. Scrolling to the end calls loadNextPage, which goes
 * through loadMoreCallback and appends items. Both paths share requestProducts, which unwraps the
 * server envelope off the main thread and delivers the result back on it. currentPage, products
 * and adapter are shared state that the two callbacks update in turn.
 */
package com.welnevik.finance.productversiontwo.fragment;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnevik.finance.R;
import com.welnevik.finance.databinding.ProductListFragBinding;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.network.HttpUtil;
import com.welnevik.finance.productversiontwo.http.PostPageRelativeLayout;
import com.welnevik.finance.productversiontwo.http.ProductListApi;
import com.welnevik.finance.productversiontwo.http.ProgressSubscriber;
import com.welnevik.finance.productversiontwo.http.RequestCallback;
import com.welnevik.finance.productversiontwo.model.ProductAdapter;
import com.welnevik.finance.productversiontwo.model.Products;

import retrofit2.Retrofit;

import rx.functions.Func1;

public class ProductListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String ARG_PAGE_KEY = "ARG_PAGE";
    /**
     * Page size sent with every request; loadNextPage also stops paging when the first page held
     * fewer than this many products.
     */
    private static final int PAGE_SIZE = 5;

    private static final String TAG = ProductListFragment.class.getSimpleName();

    /**
     * 绑定控件对象
     */
    ProductListFragBinding binding;
    /**
     * 布局文件
     */
    private View rootView;

    /**
     * RecyclerView对象
     */
    private RecyclerView recyclerView;

    /**
     * LinearLayoutManager对象
     */
    private LinearLayoutManager layoutManager;

    /**
     * 下拉刷新控制
     */
    private SwipeRefreshLayout refreshLayout;

    /**
     *  加载第一页回调
     */
    private RequestCallback<Products> loadCallback;

    /**
     * 加载更多回调
     */
    private RequestCallback<Products> loadMoreCallback;

    /**
     * 请求结果集合对象
     */
    private Products products;

    /**
     *适配器
     */
    private ProductAdapter adapter;

    /**
     * InitUrl
     */
    String baseUrl = "https://203.0.113.10:8018/api/product/";

    /**
     * status
     */
    String status;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.product_list_frg, container, false);
        rootView = binding.getRoot();
        // context is set before initViews, which passes it to the LinearLayoutManager, and before
        // any request, which hands it to ProgressSubscriber.
        context = getContext();
        // initViews must run before loadFirstPage, because the first request's callbacks use
        // refreshLayout, pageLayout and recyclerView assigned there.
        initViews();
        loadFirstPage();
        return rootView;
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        recyclerView = binding.recycleView;
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout = binding.swipeRefresh;
        pageLayout = binding.postPageLayout;
        // Requires arguments holding a "status" String; ProductPagerAdapter.getItem supplies them,
        // and a missing Bundle would throw here.
        status = (String) getArguments().get("status");

        pageLayout.setPostPageListener(new PostPageRelativeLayout.PostPageListener() {
            @Override
            public void onRetry() {
                // Retry from the status page shows the "again" state, then restarts from page 1.
                state = "again";
                pageLayout.setState(state);
                loadFirstPage();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only once scrolling stops and the last visible position is the adapter's
                // final item; for example, with 6 items, index 5 + 1 == 6 triggers it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && adapter != null && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    // For the status equal to the first entry of ProductPagerAdapter.statusTitles,
                    // paging is off and the footer is set to no more; loadNextPage repeats the
                    // same check.
                    if ("销售中".equals(status)) {
                        // 没有更多
                        adapter.setLoadState(ProductAdapter.STATE_NO_MORE);
                    } else {
                        // 加载更多
                        adapter.setLoadState(ProductAdapter.STATE_LOADING);
                        loadNextPage();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                // Records the last visible index on every scroll, so onScrollStateChanged can
                // compare it when scrolling ends.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });

        refreshLayout.setOnRefreshListener(this);

        // Callback for page 1 loads: it drives the refresh spinner and the page layout state, and
        // replaces the adapter with the new result.
        loadCallback = new RequestCallback<Products>() {

            @Override
            public void onStart() {
                // Pull-to-refresh already shows the spinner, so it is only switched on for loads
                // started in code.
                if (!refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                }
            }

            @Override
            public void onCompleted() {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // The state is taken from products, which onNext assigned before completion:
                // "success" when it has products, "empty" when it has none.
                if (products != null && products.getProducts().size() > 0) {
                    state = "success";
                } else if (products.getProducts().size() == 0) {
                    state = "empty";
                }
                pageLayout.setState(state);
            }

            @Override
            public void onError(Throwable e) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                Log.e(TAG, String.valueOf(e.getMessage()));
                // Any error, including a nonzero errCode thrown by ResultUnwrapper, shows the
                // "fail" state, whose retry listener reloads page 1.
                state = "fail";
                pageLayout.setState(state);
            }

            @Override
            public void onNext(Products products) {
                // Keeps the page 1 result; loadNextPage later reads its size to decide whether to
                // request further pages.
                ProductListFragment.this.products = products;
                onSaveInstanceState(getArguments());
                // A new adapter is built on every first-page load, so a refresh drops any pages
                // appended before it.
                adapter = new ProductAdapter(getActivity(), ProductListFragment.this.products.getProducts());
                recyclerView.setAdapter(adapter);

                // An empty first page removes the adapter's footer.
                if (ProductListFragment.this.products.getProducts().size() == 0) {
                    adapter.removeFooter();
                }
            }
        };

        // Callback for pages after the first: it never touches the spinner or the page layout,
        // only the adapter's footer load state.
        loadMoreCallback = new RequestCallback<Products>() {

            @Override
            public void onStart() { }

            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable e) {
                // 这一页没有取到: 下次上拉再取同一页
                currentPage--;
                adapter.setLoadState(ProductAdapter.STATE_PULL_TO_LOAD);
            }

            @Override
            public void onNext(Products products) {
                onSaveInstanceState(getArguments());
                // If no adapter exists yet, the page is dropped. An empty page marks the end of
                // the list; otherwise the items are appended and the footer returns to its
                // pull-to-load state.
                if (adapter != null) {
                    if (products.getProducts().size() <= 0) {
                        // 没有更多
                        adapter.setLoadState(ProductAdapter.STATE_NO_MORE);
                    } else {
                        adapter.appendProducts(products.getProducts());
                        // 加载完成
                        adapter.setLoadState(ProductAdapter.STATE_PULL_TO_LOAD);
                    }
                }
            }
        };
    }

    private int lastVisiblePosition;
    private PostPageRelativeLayout pageLayout;
    private String state;
    private Context context;
    /**
     * Page last requested. loadFirstPage sets 1, loadNextPage adds 1 before each request, and a
     * failed next-page request subtracts it back; for example 1 → 2 → fail → 1.
     */
    private int currentPage;

    /**
     * 加载首页数据
     */
    private void loadFirstPage() {
        String status = (String)getArguments().get("status");
        // Always restarts at page 1, whatever had been paged before.
        currentPage = 1;
        requestProducts(status, currentPage, loadCallback);
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        // adapter is only non-null after loadCallback.onNext, which also set products, so products
        // is non-null here. Since only loadCallback assigns products, this checks the first page:
        // with PAGE_SIZE 5, a first page of 3 items stops all paging, while 5 items lets page 2 be
        // requested.
        if (products.getProducts().size() < PAGE_SIZE || "销售中".equals(status)) {
            return;
        }
        // The counter moves before the request; loadMoreCallback.onError moves it back on failure.
        currentPage++;
        requestProducts(status, currentPage, loadMoreCallback);
    }

    /**
     * 根据状态码请求产品信息
     * @param status   产品状态
     * @param page     页码
     * @param callback 回调接口
     */
    private void requestProducts(String status, int page, RequestCallback<Products> callback) {
        /**
         * Retrofit 配置对象依赖 (日志拦截器打印请求和响应内容, 5秒连接超时)
         */
        Retrofit retrofit = HttpUtil.createRetrofit(baseUrl);

        /**
         * API服务对象实例
         */
        ProductListApi httpApi = retrofit.create(ProductListApi.class);

        Log.e("status",status+" "+"page_num:"+PAGE_SIZE+" "+" currentPage:"+page);

        // The API returns a ResultData envelope and ResultUnwrapper yields its data or throws. The
        // request runs and unsubscribes on the io scheduler, and results reach the callback
        // through ProgressSubscriber on the main thread, where views may be touched.
        httpApi.listProducts(status, PAGE_SIZE, page)
                .map(new ResultUnwrapper<Products>())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<Products>(callback, context, false));
    }

    /**
     * 对返回的产品数据进行解析
     * @param <T>
     */
    private class ResultUnwrapper<T> implements Func1<ResultData<T>, T> {

        @Override
        public T call(ResultData<T> result) {
            return unwrapData(result);
        }

        public T unwrapData(ResultData<T> result) {
            // Only errCode "0" counts as success. Any other code, including null, throws
            // IllegalStateException with errMsg, which the map operator turns into an error on the
            // stream.
            if (!"0".equals(result.getErrCode())) {
                throw new IllegalStateException(result.getErrMsg());
            }
            return result.getData();
        }
    }

    /**
     * Creates the fragment with a Bundle holding the given number under ARG_PAGE_KEY.
     */
    public static ProductListFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE_KEY, page);
        ProductListFragment fragment = new ProductListFragment();
        fragment.setArguments(args);
        return fragment;
    }



    /**
     * SwipeRefreshLayout 下拉刷新的时候回调
     **/
    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 1 through loadCallback, which resets currentPage and
        // rebuilds the adapter.
        loadFirstPage();
    }

}
