/*
 * Shows one order's details. It reads the id extra and, when present, sends it to the detail
 * endpoint with an InvestProDetailLoader, built with an InvestProDetailHolder, as the reply
 * listener.
 */
package com.welnevik.finance.capital;

import android.os.Bundle;

import com.welnevik.finance.R;
import com.welnevik.finance.ui.HeadMenuActivity;
import com.welnevik.finance.utils.ApiRequest;
import com.welnevik.finance.utils.StringUtils;

/**
 * 投资详情
 */
public class InvestProDetailActivity extends HeadMenuActivity {

    private String detailUrl = "https://203.0.113.10:8018/api/user/invest/productDetail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.asset_details);
        initBackButton();
        this.setTitleText("订单详情");
        String id = getIntent().getStringExtra("id");
        InvestProDetailLoader assetDetailLoader
                = new InvestProDetailLoader(this, new InvestProDetailHolder(), null);
        // With no id, no request is sent and the layout stays as inflated.
        if (!StringUtils.isEmpty(id)) {
            apiRequest = new ApiRequest(detailUrl, assetDetailLoader);
            apiRequest.addParam("id", id);
            sendRequest(apiRequest);
        }
    }

}
