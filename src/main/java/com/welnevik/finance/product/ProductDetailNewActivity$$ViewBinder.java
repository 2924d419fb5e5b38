/*
 * Connects ProductDetailNewActivity's bound view fields and click handler to the views of an
 * inflated layout. bind looks up each view id in source through the Finder, casts it to the
 * field's declared type and assigns it on target, and wires three clickable views to
 * target.onViewClicked. unbind undoes only the field assignments, so it belongs after bind and
 * leaves the click listeners in place.
 */
package com.welnevik.finance.product;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnevik.finance.R;

/**
 * The type parameter lets one binder serve the activity or any subclass, since every assignment
 * goes through fields declared on ProductDetailNewActivity.
 */
public class ProductDetailNewActivity$$ViewBinder<T extends ProductDetailNewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local View is reused for every lookup; each result is cast and stored, or given a
        // listener, before the next lookup overwrites it.
        View view;
        // findRequiredView fails with the quoted description when the id is absent from source, so
        // the layout must hold every id listed here; castView then checks the view against the
        // field's type, e.g. R.id.slideruler must be a SlideRuler.
        view = finder.findRequiredView(source, R.id.tv_interest_rate, "field 'tvInterestRate'");
        target.tvInterestRate = finder.castView(view, R.id.tv_interest_rate, "field 'tvInterestRate'");
        view = finder.findRequiredView(source, R.id.tv_total_account, "field 'tvTotalAccount'");
        target.tvTotalAccount = finder.castView(view, R.id.tv_total_account, "field 'tvTotalAccount'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.tv_balance, "field 'tvBalance'");
        target.tvBalance = finder.castView(view, R.id.tv_balance, "field 'tvBalance'");
        view = finder.findRequiredView(source, R.id.tv_limit_amount, "field 'tvLimitAmount'");
        target.tvLimitAmount = finder.castView(view, R.id.tv_limit_amount, "field 'tvLimitAmount'");
        view = finder.findRequiredView(source, R.id.tv_balance2, "field 'tvBalance2'");
        target.tvBalance2 = finder.castView(view, R.id.tv_balance2, "field 'tvBalance2'");
        view = finder.findRequiredView(source, R.id.tv_limit_amount2, "field 'tvLimitAmount2'");
        target.tvLimitAmount2 = finder.castView(view, R.id.tv_limit_amount2, "field 'tvLimitAmount2'");
        view = finder.findRequiredView(source, R.id.slideruler, "field 'slideruler'");
        target.slideruler = finder.castView(view, R.id.slideruler, "field 'slideruler'");
        view = finder.findRequiredView(source, R.id.tv_plan_earn, "field 'tvPlanEarn'");
        target.tvPlanEarn = finder.castView(view, R.id.tv_plan_earn, "field 'tvPlanEarn'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_buy_time, "field 'tvBuyTime'");
        target.tvBuyTime = finder.castView(view, R.id.tv_buy_time, "field 'tvBuyTime'");
        view = finder.findRequiredView(source, R.id.tv_earn_time, "field 'tvEarnTime'");
        target.tvEarnTime = finder.castView(view, R.id.tv_earn_time, "field 'tvEarnTime'");
        view = finder.findRequiredView(source, R.id.tv_finish_time, "field 'tvFinishTime'");
        target.tvFinishTime = finder.castView(view, R.id.tv_finish_time, "field 'tvFinishTime'");
        view = finder.findRequiredView(source, R.id.tv_tyrant, "field 'tvTyrant'");
        target.tvTyrant = finder.castView(view, R.id.tv_tyrant, "field 'tvTyrant'");
        view = finder.findRequiredView(source, R.id.tv_ending, "field 'tvEnding'");
        target.tvEnding = finder.castView(view, R.id.tv_ending, "field 'tvEnding'");
        // btn_buy is both stored and clickable, so its description names the field and the method;
        // the listener is set on this same view before view is reassigned.
        view = finder.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onViewClicked'");
        target.btnBuy = finder.castView(view, R.id.btn_buy, "field 'btnBuy'");
        // The debouncing listener lets one of several rapid taps through, so a double tap on the
        // buy button starts the next screen once rather than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_first, "field 'llFirst'");
        target.llFirst = finder.castView(view, R.id.ll_first, "field 'llFirst'");
        view = finder.findRequiredView(source, R.id.ll_tyrant, "field 'llTyrant'");
        target.llTyrant = finder.castView(view, R.id.ll_tyrant, "field 'llTyrant'");
        view = finder.findRequiredView(source, R.id.ll_ending, "field 'llEnding'");
        target.llEnding = finder.castView(view, R.id.ll_ending, "field 'llEnding'");
        view = finder.findRequiredView(source, R.id.tv_first, "field 'tvFirst'");
        target.tvFirst = finder.castView(view, R.id.tv_first, "field 'tvFirst'");
        view = finder.findRequiredView(source, R.id.ll_invate_reward, "field 'llInviteReward'");
        target.llInviteReward = finder.castView(view, R.id.ll_invate_reward, "field 'llInviteReward'");
        view = finder.findRequiredView(source, R.id.tv_interest_extr_rate, "field 'tvInterestExtraRate'");
        target.tvInterestExtraRate = finder.castView(view, R.id.tv_interest_extr_rate, "field 'tvInterestExtraRate'");
        // ll_product_detail and ll_invest_list only need click handling, so they are looked up but
        // never stored on target; all three handlers call the same onViewClicked, which tells them
        // apart by view id.
        view = finder.findRequiredView(source, R.id.ll_product_detail, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_invest_list, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Nulls every field that bind assigned, dropping the activity's references to its views; the
     * two click-only views have no field, and no listener is removed here.
     */
    @Override
    public void unbind(T target) {
        target.tvInterestRate = null;
        target.tvTotalAccount = null;
        target.tvTime = null;
        target.tvBalance = null;
        target.tvLimitAmount = null;
        target.tvBalance2 = null;
        target.tvLimitAmount2 = null;
        target.slideruler = null;
        target.tvPlanEarn = null;
        target.tvName = null;
        target.tvBuyTime = null;
        target.tvEarnTime = null;
        target.tvFinishTime = null;
        target.tvTyrant = null;
        target.tvEnding = null;
        target.btnBuy = null;
        target.llFirst = null;
        target.llTyrant = null;
        target.llEnding = null;
        target.tvFirst = null;
        target.llInviteReward = null;
        target.tvInterestExtraRate = null;
    }
}
