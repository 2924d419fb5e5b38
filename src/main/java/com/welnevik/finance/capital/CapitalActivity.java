/*
 * Shows the investment record screen as two tabs, holding and paid out, each backed by a
 * CapitalListFragment that is given its status name in its arguments. Setup in initBackView adds
 * the tab labels, fires two count requests against the same product endpoint, then registers the
 * fragments and builds the adapter. Each successful count reply rewrites its tab label as the
 * title plus the total, posting the change through the handler. Tapping the detail bar opens
 * CapitalDetailActivity.
 */
package com.welnevik.finance.capital;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.welnevik.finance.R;
import com.welnevik.finance.capitaldetail.CapitalDetailActivity;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.ui.CommonTabFragmentActivity;
import com.welnevik.finance.utils.ApiRequest;

import java.util.List;

/**
 * 投资记录
 */
public class CapitalActivity extends CommonTabFragmentActivity {
    /**
     * Endpoint shared by both count requests; only the status parameter tells them apart.
     */
    private String productUrl = "https://203.0.113.10:8018/api/user/invest/product";
    ViewPager viewPager;
    String titleText = "";
    private CommonTabFragmentActivity.TabPagerAdapter pagerAdapter = null;
    private RelativeLayout dealDetailBar;
    /**
     * Labels built from the count replies, for example 已兑付(3) when the paid query reports a total
     * of 3; null until a reply succeeds.
     */
    String holdingText, paidText;

    /**
     * Tab buttons read after both tabs are added; both replies check the size before indexing into
     * it.
     */
    private List<RadioButton> tabButtonList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capital_fund);
        dealDetailBar = findViewById(R.id.dealDetailBar);
        this.setTitleText("投资记录");
        // initBackView is overridden below to also build the tabs, start the counts and attach the
        // fragments.
        initBackView();
    }

    @Override
    protected void initBackView() {
        super.initBackView();
        addTab("持有中");
        addTab("已兑付");
        // Read only after both addTab calls, so index 0 is the holding tab and index 1 the paid
        // tab.
        tabButtonList = getTabButtons();
        // Counts are requested before the fragments are added; their labels arrive later and touch
        // only the tab buttons.
        loadHoldingCount();
        loadPaidCount();
        Bundle args;
        args = new Bundle();
        // The fragment learns its status from the name argument; the order of the addFragment
        // calls must match the tab order above.
        args.putCharSequence("name", "待还款");
        CapitalListFragment capitalListFragment = new CapitalListFragment();
        capitalListFragment.setArguments(args);
        this.addFragment(capitalListFragment);

        args = new Bundle();
        args.putCharSequence("name", "已还款");
        CapitalListFragment capitalListFragment1 = new CapitalListFragment();
        capitalListFragment1.setArguments(args);
        this.addFragment(capitalListFragment1);
        // Runs last so the adapter sees both fragments.
        setupAdapter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is set on every start; setting it again replaces the earlier one.
        dealDetailBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CapitalActivity.this, CapitalDetailActivity.class));
            }
        });
    }

    private String loadPaidCount() {
        // Reassigns the shared requestHelper field; the holding request was already passed to
        // handleRequest before this reassignment.
        requestHelper = new ApiRequest(productUrl,
                new Response.Listener<ResultData>() {
                    @Override
                    public void onResponse(ResultData response) {
                        if (response.isSucc()) {
                            // With a page total of 5 this yields 已兑付(5).
                            paidText = "已兑付" + "(" + response.getPage().getTotalNum() + ")";
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Re-reads the buttons before use; index 1 is touched only
                                    // when at least two buttons exist.
                                    tabButtonList = getTabButtons();
                                    if (tabButtonList != null && tabButtonList.size() > 1)
                                        tabButtonList.get(1).setText(paidText);
                                }
                            });
                        }
                    }
                });
        requestHelper.addParam("status", "已还款");
        // A very large pageSize is sent with the user id; only the page total is read from the
        // reply.
        requestHelper.addParam("userId", customApp.getCurrentUserId().toString()).addParam("pageSize", "100000");
        handleRequest(requestHelper);
        // Returns the field as it stands when the request is sent, before any reply arrives; the
        // caller here ignores the result.
        return paidText;
    }

    @Override
    protected void addTab(String title) {
        super.addTab(title);
    }

    private String loadHoldingCount() {
        requestHelper = new ApiRequest(productUrl,
                new Response.Listener<ResultData>() {
                    @Override
                    public void onResponse(ResultData response) {
                        if (response.isSucc()) {
                            holdingText = "持有中" + "(" + response.getPage().getTotalNum() + ")";
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Index 0 is the holding tab; the check skips the update when
                                    // the button list is empty or unset.
                                    if (tabButtonList != null && tabButtonList.size() > 0)
                                        tabButtonList.get(0).setText(holdingText);
                                }
                            });
                        }
                    }
                });
        // Status 待还款 matches the name given to the first fragment, which this screen labels as
        // holding.
        requestHelper.addParam("status", "待还款");
        requestHelper.addParam("userId", customApp.getCurrentUserId().toString()).addParam("pageSize", "100000");
        handleRequest(requestHelper);
        return holdingText;
    }
}
