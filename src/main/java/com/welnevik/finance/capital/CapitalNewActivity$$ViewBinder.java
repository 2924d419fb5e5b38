/*
 * Connects CapitalNewActivity's annotated fields and its click method to views, and clears them
 * again. bind looks up each required view by id in the source, casts it to the field's type and
 * stores it on the target. The two sort headers get listeners that call onViewClicked with the
 * clicked view. unbind nulls the six view fields but leaves the listeners on the views.
 */
package com.welnevik.finance.capital;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnevik.finance.R;

public class CapitalNewActivity$$ViewBinder<T extends CapitalNewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent, naming the
        // missing field.
        view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
        // castView converts the view to the field's declared type; a mismatch is reported with the
        // same description.
        target.spinner = finder.castView(view, R.id.spinner, "field 'spinner'");
        view = finder.findRequiredView(source, R.id.iv_buy_up, "field 'ivBuyUp'");
        target.ivBuyUp = finder.castView(view, R.id.iv_buy_up, "field 'ivBuyUp'");
        view = finder.findRequiredView(source, R.id.iv_buy_down, "field 'ivBuyDown'");
        target.ivBuyDown = finder.castView(view, R.id.iv_buy_down, "field 'ivBuyDown'");
        view = finder.findRequiredView(source, R.id.iv_cash_up, "field 'ivCashUp'");
        target.ivCashUp = finder.castView(view, R.id.iv_cash_up, "field 'ivCashUp'");
        view = finder.findRequiredView(source, R.id.iv_cash_down, "field 'ivCashDown'");
        target.ivCashDown = finder.castView(view, R.id.iv_cash_down, "field 'ivCashDown'");
        view = finder.findRequiredView(source, R.id.recycle_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycle_view, "field 'recyclerView'");
        // Both sort headers share one handler method, which tells them apart by view id.
        view = finder.findRequiredView(source, R.id.ll_buy_time, "method 'onViewClicked'");
        // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not fire two
        // reloads.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_cash_time, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners stay attached to their views.
        target.spinner = null;
        target.ivBuyUp = null;
        target.ivBuyDown = null;
        target.ivCashUp = null;
        target.ivCashDown = null;
        target.recyclerView = null;
    }
}
