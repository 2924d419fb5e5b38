/*
 * Lists the user's unfinished orders in a pull-to-refresh list. Each load builds a fresh
 * CapitalListAdapter with an UnpaidCapitalHolder and passes it as the listener of a request
 * carrying the user id and access token. onStart and the refresh callback both repeat this
 * sequence.
 */
package com.welnevik.finance.capital;

import android.app.Activity;
import android.os.Bundle;

import com.welnevik.finance.R;
import com.welnevik.finance.ui.FreshenList;
import com.welnevik.finance.ui.HeadMenuActivity;
import com.welnevik.finance.utils.ApiRequest;

/**
 * 未完成订单列表
 */
public class UnpayCapitalActivity extends HeadMenuActivity {
    private ApiRequest request;
    protected FreshenList listView;
    private Activity activity;
    private String unpayUrl="https://203.0.113.10:8018/api/user/invest/unpay";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage);
        initBackButton();
        // Kept so the refresh listener's inner class can pass this activity to the holder.
        activity = this;
        listView = findViewById(R.id.listView);
        setupRefresh();
        this.setTitleText("未完成订单");
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so returning to the screen reloads the list with a new adapter.
        CapitalListAdapter adapter = new CapitalListAdapter(this.activity, new UnpaidCapitalHolder(this), listView);
        adapter.setHandler(handler);
        request = new ApiRequest(unpayUrl, adapter);
        request.addParam("userId", app.getCurrentUserId().toString()).addParam("accessToken", app.getCurrentUser().getAccessToken());
        sendRequest(request);
    }
    public void setupRefresh() {
        listView.setonRefreshListener(new FreshenList.RefreshListener() {

            @Override
            public void onRefresh() {
                CapitalListAdapter adapter = new CapitalListAdapter(UnpayCapitalActivity.this, new UnpaidCapitalHolder(activity), listView);
                // 重新加载当前页
                adapter.setHandler(handler);
                request = new ApiRequest(unpayUrl, adapter);
                request.addParam("userId", app.getCurrentUserId().toString()).addParam("accessToken", app.getCurrentUser().getAccessToken());
                sendRequest(request);
                // Marks the refresh complete right after sending, before the reply arrives.
                listView.onRefreshComplete();
            }
        });
    }
}
