/*
 * One page of wallet transaction history, loaded 20 rows at a time. On response, requestFirstPage
 * resets to page 1 and replaces the adapter with a new one holding that page. loadNextPage runs on
 * the recycler's load-more, bumps the page counter and appends the parsed rows to the same
 * adapter. Both send the status and type filters that setArguments read, so the arguments must be
 * set before the view is created. Pull-to-refresh goes through the SwipeRefreshLayout, which calls
 * onRefresh and starts again from page 1.
 */
package com.welnevik.finance.wallet.currentinfo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.welnevik.finance.R;
import com.welnevik.finance.base.BaseFragment;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.utils.ApiRequest;
import com.welnevik.finance.utils.RecyclerViewUtils;
import com.welnevik.finance.xrecyclerview.XRecyclerView;

public class WalletDetailFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    private  SwipeRefreshLayout refreshLayout;
    private XRecyclerView recyclerView;
    private String detailUrl = "https://203.0.113.10:8018/api/user/current/details";
    private CurrentWalletDetailAdapter adapter;
    private static final int PAGE_SIZE = 20;
    private int currentPage;
    private String walletStatus;
    private String walletType;
    private String walletName;
    private ApiRequest request;
    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wallet_detail_fragment, container, false);
        context = getContext();
        recyclerView = RecyclerViewUtils.initXRecyclerView(rootView, R.id.xrecyclerView, context);
        // The recycler's own pull refresh is off, so only the SwipeRefreshLayout handles pulling
        // and the recycler's onRefresh below stays empty.
        recyclerView.setPullRefreshEnabled(false);
        refreshLayout = rootView.findViewById(R.id.swiptLayout);
        refreshLayout.setOnRefreshListener(this);

        requestFirstPage();
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        return rootView;
    }

    private void requestFirstPage(){
        currentPage = 1;
        request = new ApiRequest(detailUrl, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((ResultData) response);
            }
            public void handleResponse(ResultData data){
                if (data != null) {
                    // A fresh adapter is built for every first-page response, which discards rows
                    // loaded earlier.
                    adapter = new CurrentWalletDetailAdapter(data, recyclerView, context);
                    adapter.handleResult(data);
                    adapter.notifyDataSetChanged();
                    recyclerView.refreshComplete();
                    // new Handler() attaches to the looper of the thread running this callback, so
                    // the spinner stops in a later message on that thread.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);
                        }
                    });
                }
            }
        });
        // addParam returns the request, which lets these calls chain.
        request.addParam("status",walletStatus).addParam("userId", application.getCurrentUserId().toString());
        request.addParam("type", walletType);
        request.addParam("currentPage", String.valueOf(currentPage));
        request.addParam("pageSize", String.valueOf(PAGE_SIZE));
        addRequest(request);
    }

    @Override
    public void onRefresh() {
        requestFirstPage();
    }

    public void loadNextPage() {
        // The counter is incremented before sending. For example, after two load-more calls the
        // request carries currentPage=3 and pageSize=20.
        currentPage += 1;
        request = new ApiRequest(detailUrl, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((ResultData) response);
            }
            public void handleResponse(ResultData data){
                if (data.getData() != null) {
                    // Appends to the adapter created by the first-page response, so that response
                    // must arrive before any load-more.
                    adapter.addItems(adapter.parseData(data));
                    adapter.notifyDataSetChanged();
                    recyclerView.loadMoreComplete();
                }
            }
        });
        request.addParam("status",walletStatus).addParam("userId", application.getCurrentUserId().toString());
        request.addParam("type", walletType);
        request.addParam("currentPage", String.valueOf(currentPage));
        request.addParam("pageSize", String.valueOf(PAGE_SIZE));
        addRequest(request);
    }

    @Override
    protected String getPageName() {
        // For example, the corpus tab gives
        // com.welnevik.finance.wallet.currentinfo.WalletDetailFragmentcorpus, with no separator.
        return this.getClass().getCanonicalName() + walletName;
    }

    // The arguments are stored on the fragment (so a recreated one gets them again) and read into fields
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        walletStatus = args.getString("walletStatus");
        walletType = args.getString("walletType");
        walletName = args.getString("walletName");
    }


}
