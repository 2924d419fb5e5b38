/*
 * Binds ChangeBankActivity's annotated fields to their views and click handlers through
 * ButterKnife. bind looks up each view by id on the source and casts it into the matching
 * package-visible field of the target. It also attaches debounced listeners that call chooseRegion
 * and btnSure. unbind clears every field so the activity no longer holds the views.
 */
package com.welnevik.finance.changebank;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnevik.finance.R;

public class ChangeBankActivity$$ViewBinder<T extends ChangeBankActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when an id is missing and puts the description string in the
        // message, so a layout lacking any of these ids fails at bind time.
        view = finder.findRequiredView(source, R.id.iv_bank_icon, "field 'ivBankIcon'");
        target.ivBankIcon = finder.castView(view, R.id.iv_bank_icon, "field 'ivBankIcon'");
        view = finder.findRequiredView(source, R.id.tv_bank_name, "field 'tvBankName'");
        target.tvBankName = finder.castView(view, R.id.tv_bank_name, "field 'tvBankName'");
        view = finder.findRequiredView(source, R.id.tv_card_num, "field 'tvCardNum'");
        target.tvCardNum = finder.castView(view, R.id.tv_card_num, "field 'tvCardNum'");
        view = finder.findRequiredView(source, R.id.tv_limit, "field 'tvLimit'");
        target.tvLimit = finder.castView(view, R.id.tv_limit, "field 'tvLimit'");
        view = finder.findRequiredView(source, R.id.ll_bank, "field 'llBank'");
        target.llBank = finder.castView(view, R.id.ll_bank, "field 'llBank'");
        view = finder.findRequiredView(source, R.id.et_bank, "field 'etBank'");
        target.etBank = finder.castView(view, R.id.et_bank, "field 'etBank'");
        view = finder.findRequiredView(source, R.id.ll_choose_region, "field 'llChooseRegion' and method 'chooseRegion'");
        target.llChooseRegion = finder.castView(view, R.id.ll_choose_region, "field 'llChooseRegion'");
        // The debouncing listener drops rapid repeated clicks, so a quick double tap calls
        // chooseRegion once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.chooseRegion();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'btnSure'");
        target.btnSure = finder.castView(view, R.id.btn_sure, "field 'btnSure'");
        // The confirm button gets the same debouncing and calls btnSure.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.btnSure();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_region, "field 'tvRegion'");
        target.tvRegion = finder.castView(view, R.id.tv_region, "field 'tvRegion'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners set in bind stay on the views.
        target.ivBankIcon = null;
        target.tvBankName = null;
        target.tvCardNum = null;
        target.tvLimit = null;
        target.llBank = null;
        target.etBank = null;
        target.llChooseRegion = null;
        target.btnSure = null;
        target.tvRegion = null;
    }
}
