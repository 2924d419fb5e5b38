/*
 * Connects a new-product row's seven child views to its holder's fields and releases them again.
 * bind finds each view by id inside source and casts it to the field's type. unbind sets the same
 * fields back to null, so the holder must be bound again before they are read.
 */
package com.welnevik.finance.index.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welnevik.finance.R;

public class IndexProductAdapter$NewProductViewholder$$ViewBinder<T extends IndexProductAdapter.NewProductViewholder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, quoting the field name, when the layout lacks the id. A layout
        // missing any of these seven ids therefore breaks here at bind rather than at first use.
        view = finder.findRequiredView(source, R.id.tv_product_type, "field 'tvProductType'");
        target.tvProductType = finder.castView(view, R.id.tv_product_type, "field 'tvProductType'");
        view = finder.findRequiredView(source, R.id.tv_product_name, "field 'tvProductName'");
        target.tvProductName = finder.castView(view, R.id.tv_product_name, "field 'tvProductName'");
        view = finder.findRequiredView(source, R.id.tv_interest_rate, "field 'tvInterestRate'");
        target.tvInterestRate = finder.castView(view, R.id.tv_interest_rate, "field 'tvInterestRate'");
        view = finder.findRequiredView(source, R.id.tv_interest_extrate, "field 'tvInterestExtrate'");
        target.tvInterestExtrate = finder.castView(view, R.id.tv_interest_extrate, "field 'tvInterestExtrate'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.tv_balance, "field 'tvBalance'");
        target.tvBalance = finder.castView(view, R.id.tv_balance, "field 'tvBalance'");
        view = finder.findRequiredView(source, R.id.btn_buy, "field 'btnBuy'");
        target.btnBuy = finder.castView(view, R.id.btn_buy, "field 'btnBuy'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields bind set, so the holder drops its view references.
        target.tvProductType = null;
        target.tvProductName = null;
        target.tvInterestRate = null;
        target.tvInterestExtrate = null;
        target.tvTime = null;
        target.tvBalance = null;
        target.btnBuy = null;
    }
}
