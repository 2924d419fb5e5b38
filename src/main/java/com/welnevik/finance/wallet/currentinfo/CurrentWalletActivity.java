/*
 * Screen that shows the user's current-wallet summary. It requests the summary each time it starts
 * and hands the response to a CurrentInfoLoader, which fills a CurrentWalletHeader.
 */
package com.welnevik.finance.wallet.currentinfo;

import android.os.Bundle;

import com.welnevik.finance.R;
import com.welnevik.finance.ui.HeadMenuActivity;
import com.welnevik.finance.utils.ApiRequest;

public class CurrentWalletActivity extends HeadMenuActivity {
    private String currentInfoUrl = "https://203.0.113.10:8018/api/user/currentInfo";
    private String productListUrl = "https://203.0.113.10:8018/api/product/list";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.property_purse);
        initBackButton();
        setTitleText("灯塔钱包");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading here rather than in onCreate refreshes the figures whenever the user comes back
        // to this screen.
        loadCurrentInfo();
    }

    private void loadCurrentInfo() {
        // No ListView is passed, because the header binds directly to this activity's views.
        CurrentInfoLoader currentInfoLoader = new CurrentInfoLoader(this, new CurrentWalletHeader(this), null);
        ApiRequest request = new ApiRequest(currentInfoUrl, currentInfoLoader);
        request.addParam("userId", app.getCurrentUserId().toString());
        sendRequest(request);
    }
}
