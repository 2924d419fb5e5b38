/*
 * Product detail screen. It reads the product id from the launching intent once in onCreate. On
 * every onStart it sends a detail request with a new ProductDetailLoader and ProductDetailBinder,
 * so the screen reloads each time it becomes visible.
 */
package com.welnevik.finance.wallet.product;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welnevik.finance.R;
import com.welnevik.finance.ui.HeadMenuActivity;
import com.welnevik.finance.utils.ApiRequest;

public class WalletProductActivity extends HeadMenuActivity {
    private String detailUrl = "https://203.0.113.1:8018/api/product/detail";
    private String assetDetailUrl = "https://203.0.113.1:8020/product/assetdetail/";

    Integer productId;

    @Bind(R.id.to_buy_wallet_btn)
    TextView buyBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.current_wallet_details);

        initBackButton();

        setTitleText("示例账户");

        ButterKnife.bind(this);


        // A missing "id" extra yields 0, and that value is still sent as the request's id.
        productId = getIntent().getIntExtra("id", 0);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The list view argument is null because the loader binds straight into this activity's
        // views through the binder.
        ProductDetailLoader walletDetailLoader = new ProductDetailLoader(this, new ProductDetailBinder(), null);

        ApiRequest request = new ApiRequest(detailUrl, walletDetailLoader);
        request.addParam("id", productId.toString());
        sendRequest(request);
    }


}
