/*
 * Connects a recommended-product row's six child views to its holder's fields and releases them.
 * The steps mirror the new-product binder, without a buy button: bind looks up each id in source
 * and casts it to the field type, and unbind nulls each field.
 */
package com.welnevik.finance.index.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welnevik.finance.R;

public class IndexProductAdapter$RecommendProductViewholder$$ViewBinder<T extends IndexProductAdapter.RecommendProductViewholder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id makes findRequiredView fail with the quoted field name, so the recommend
        // layout must hold all six ids.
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
    }

    @Override
    public void unbind(T target) {
        // Resets the same six fields bind filled; reading them afterwards gives null until the
        // next bind.
        target.tvProductType = null;
        target.tvProductName = null;
        target.tvInterestRate = null;
        target.tvInterestExtrate = null;
        target.tvTime = null;
        target.tvBalance = null;
    }
}
