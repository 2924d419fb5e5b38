/*
 * Fills a product detail screen from one ProductBean and wires up its buy button. bindViews must
 * run first: it looks up the views in the activity and attaches the click listener. bindData then
 * writes the formatted rate, amount and remaining amount, and sets the canBuy flag that the
 * listener reads. A tap opens WalletPayDetailActivity with the product id only after bindData has
 * stored a product whose remaining amount is above zero.
 */
package com.welnevik.finance.wallet.product;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.base.ViewHolderFactory;
import com.welnevik.finance.entity.ProductDetailBean;
import com.welnevik.finance.entity.WalletDetail;
import com.welnevik.finance.utils.MoneyUtils;
import com.welnevik.finance.wallet.pay.WalletPayDetailActivity;

import java.math.BigDecimal;

public class ProductDetailBinder implements ViewHolderFactory<ProductDetailBean.ProductBean> {

    private TextView rateView;
    private TextView amountView;
    private TextView residualView;
    private LinearLayout productDetailsLayout;
    private LinearLayout assetDetailsLayout;
    private TextView explanationView;
    private TextView buyBtn;
    private TextView limitView;
    private WalletDetail walletDetail;
    private ProductDetailBean.ProductBean productDetail;
    /**
     * Read by the buy button listener. Only bindData sets it to true, and only when the remaining
     * amount is positive.
     */
    private Boolean canBuy = false;

    @Override
    public ViewHolderFactory createViewHolder(View view) {
        return null;
    }

    /**
     * These keep the last formatted strings written to the rate view and the residual view.
     */
    String rateText;
    String remainText;

    public void bindViews(final Activity activity) {
        rateView = activity.findViewById(R.id.rate);
        amountView = activity.findViewById(R.id.amount);
        residualView = activity.findViewById(R.id.residual);
        productDetailsLayout = activity.findViewById(R.id.product_details);
        assetDetailsLayout = activity.findViewById(R.id.asset_details);
        explanationView = activity.findViewById(R.id.isure_explanin_txt);
        buyBtn = activity.findViewById(R.id.to_buy_wallet_btn);
        limitView = activity.findViewById(R.id.proLimitAmt);
        buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard covers taps that arrive before bindData has run, or while no
                // remaining amount has been seen; such a tap does nothing.
                if( canBuy && productDetail!=null) {
                    Intent intent = new Intent(activity, WalletPayDetailActivity.class);
                    intent.putExtra("productId", productDetail.getId());
                    activity.startActivity(intent);
                }
            }
        });
    }


    @Override
    public void bindData(final ProductDetailBean.ProductBean productDetail) {
        this.productDetail = productDetail;
        // The rate is formatted by MoneyUtils and a percent sign is appended, so a rate of 4.5
        // shows as that formatted value followed by "%".
        rateText = MoneyUtils.format(productDetail.getInterestRate()) + "%";
        rateView.setText(rateText);

        amountView.setText(MoneyUtils.format(productDetail.getAmt()));
        remainText = MoneyUtils.format(productDetail.getRemianAmt());

        residualView.setText(remainText);
        // buying is only enabled while some amount remains
        if(productDetail.getRemianAmt().compareTo(new BigDecimal("0")) ==1){
            canBuy = true;
        }
    }

    /**
     * A null amount hides the limit view; any other amount is formatted and placed into the fixed
     * text template.
     */
    private void setLimitText(String cd, BigDecimal amt) {
        if (amt == null) {
            limitView.setVisibility(View.GONE);
        } else {
            limitView.setText(String.format("／%s元起购", MoneyUtils.format(amt)));

        }
    }
}
