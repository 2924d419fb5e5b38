/*
 * Shows the user's cash list with pull-to-refresh and an optional rules popup. onCreate sets up
 * the back button, the refresh listener and the title. onStart and each refresh build a fresh
 * CashListAdapter with a CashViewHolder factory. They then send a list request carrying the user
 * id, with the adapter passed as the request's response handler.
 */
package com.welnevik.finance.cash;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.ui.FreshenList;
import com.welnevik.finance.ui.HeadMenuActivity;
import com.welnevik.finance.ui.TopPopupWindow;
import com.welnevik.finance.utils.ApiRequest;

public class CashActivity extends HeadMenuActivity {

    protected FreshenList listView;
    private ApiRequest request;
    private String listUrl = "https://203.0.113.10:8018/api/cash/list";
    private TextView ruleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage);

        ruleView = findViewById(R.id.cashRule);
        //返回按钮生成
        initBackButton();
        listView = findViewById(R.id.listView);
        //下拉刷新
        setupRefresh();

        setTitleText("礼金");

        // The rule view is wired only if the layout has it; a tap shows the money_rules layout in
        // a top popup.
        if (ruleView!=null){
            ruleView.setVisibility(View.VISIBLE);
            ruleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopPopupWindow.create(CashActivity.this, R.layout.money_rules);
                }
            });


        }
    }

    /**
     * Runs every time the activity returns to the foreground, so the list is reloaded each time,
     * not only after creation.
     */
    @Override
    protected void onStart() {

        super.onStart();
        //初始化 CashViewHolder
        CashListAdapter cl = new CashListAdapter(this, new CashViewHolder(), listView);

        request = new ApiRequest(listUrl, cl).addParam("userId", app.getCurrentUserId().toString());
        sendRequest(request);


    }

    public void setupRefresh() {
        listView.setonRefreshListener(new FreshenList.RefreshListener() {
            @Override
            public void onRefresh() {
                CashListAdapter cl = new CashListAdapter(CashActivity.this, new CashViewHolder(), listView);

                request = new ApiRequest(listUrl, cl).addParam("userId", app.getCurrentUserId().toString());
                sendRequest(request);
                // Marks the refresh done right after the request is sent, before its response
                // arrives.
                listView.onRefreshComplete();
            }
        });

    }

}
