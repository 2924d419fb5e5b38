/*
 * Holds one product list row. It looks up the name, rate and declare text views once, then fills
 * the name and rate from a Product on each bind.
 */
package com.welnevik.finance.wallet.product;

import android.view.View;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.base.BaseViewHolder;
import com.welnevik.finance.entity.Product;
import com.welnevik.finance.utils.MoneyUtils;

public class ProductItemHolder extends BaseViewHolder<Product> {
    private TextView nameView;
    private TextView rateView;
    private TextView declareView;

    public ProductItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View itemView) {


        nameView = itemView.findViewById(R.id.wallet_name);
        rateView = itemView.findViewById(R.id.wallet_rate);
        declareView = itemView.findViewById(R.id.wallet_declare);
    }

    @Override
    public void bindData(final Product item) {
        nameView.setText(item.getName());
        // The rate goes through MoneyUtils.format and gets a percent sign appended, which matches
        // how the detail screen shows rates.
        rateView.setText(MoneyUtils.format(item.getRate()) + "%");

    }


}
