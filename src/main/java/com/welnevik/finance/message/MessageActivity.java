/*
 * Shows the signed-in user's message list, 200 per page. Every onStart and every swipe-down calls
 * loadFirstPage, which rebuilds the adapter from page 1. Scrolling to the end calls loadNextPage,
 * which appends the next page to that same adapter. The two loaders share currentPage and adapter,
 * so loadFirstPage's response has to arrive before loadNextPage's handler runs.
 */
package com.welnevik.finance.message;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.welnevik.finance.R;
import com.welnevik.finance.entity.Message;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.ui.CustomProgressDialog;
import com.welnevik.finance.ui.HeadMenuActivity;
import com.welnevik.finance.utils.ApiRequest;
import com.welnevik.finance.utils.UserManager;
import com.welnevik.finance.utils.RecyclerViewUtils;
import com.welnevik.finance.xrecyclerview.XRecyclerView;

import java.util.List;

public class MessageActivity extends HeadMenuActivity {

    private static final int PAGE_SIZE = 200;
    protected XRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private Context context;
    private MessageAdapter adapter;
    private CustomProgressDialog loadingDialog;
    private String listUrl = "https://203.0.113.10:8018/api/message/list";
    private ApiRequest request;
    /**
     * 1-based page number: loadFirstPage resets it to 1 and loadNextPage increments it.
     */
    private int currentPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product);
        initBackButton();
        setTitleText("消息");
        context = this;

        refreshLayout = findViewById(R.id.srl_product_refresh);
        recyclerView = findViewById(R.id.listView);
        RecyclerViewUtils.setupXRecyclerView(recyclerView, this);
        // Pull-to-refresh is handled by the SwipeRefreshLayout below, so this listener's onRefresh
        // is left empty.
        recyclerView.setPullRefreshEnabled(false);
        this.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {

                loadNextPage();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays until the first-page handler calls setRefreshing(false).
                refreshLayout.setRefreshing(true);
                loadFirstPage();
            }
        });
    }

    private void loadFirstPage() {
        // A refresh always restarts at page 1, so after pages 1 to 3 were shown, the next
        // load-more asks for page 2 again.
        currentPage = 1;
        loadingDialog = CustomProgressDialog.showProgress(context);
        request = new ApiRequest(listUrl, new Response.Listener<ResultData>() {
            @Override
            public void onResponse(ResultData obj) {
                handleResult(obj);
            }

            public void handleResult(ResultData resultData) {
                loadingDialog.dismiss();
                // A new adapter replaces the old one and drops the items that earlier load-more
                // calls appended.
                adapter = new MessageAdapter(resultData, recyclerView, context);
                adapter.handleResult(resultData);
                recyclerView.refreshComplete();
                refreshLayout.setRefreshing(false);
            }
        });
        request.addParam("userId", UserManager.getUserId().toString());
        request.addParam("currentPage", String.valueOf(currentPage));
        request.addParam("pageSize", String.valueOf(PAGE_SIZE));

        sendRequest(request);

    }

    private void loadNextPage() {
        // Incremented before the request is built, so the first load-more after a refresh asks for
        // page 2 with a pageSize of 200.
        currentPage++;
        request = new ApiRequest(listUrl, new Response.Listener<ResultData>() {
            @Override
            public void onResponse(ResultData obj) {
                handleResult(obj);
            }

            public void handleResult(ResultData resultData) {
                // Reuses the adapter's parser, so both loaders read the same "messages" response
                // shape.
                List<Message> list = adapter.parseData(resultData);
                adapter.addItems(list);
                adapter.notifyDataSetChanged();
                // No progress dialog is shown for later pages; loadMoreComplete only ends the
                // footer's loading state.
                recyclerView.loadMoreComplete();
            }
        });
        request.addParam("userId", UserManager.getUserId().toString());
        request.addParam("currentPage", String.valueOf(currentPage));
        request.addParam("pageSize", String.valueOf(PAGE_SIZE));

        sendRequest(request);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because this runs on every start, returning from MessageDetailActivity reloads the list
        // and its read status.
        loadFirstPage();
    }
}
