/*
 * Connects RechargeActivity's layout to its fields and its click handler. bind looks up each
 * required view by id in the source, casts it to the field's type and assigns it. For clickable
 * ids it also attaches a debouncing listener that forwards the click to the single onViewClicked
 * method, which then switches on the view id. unbind clears the stored field references again.
 * bind must run after the layout has been set, because every lookup is required and fails if the
 * view is absent.
 */
package com.welnevik.finance.recharge;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnevik.finance.R;

/**
 * Generic over T so that subclasses of RechargeActivity can reuse this binder; it writes the
 * activity's package-visible fields directly, which is why those fields cannot be private.
 */
public class RechargeActivity$$ViewBinder<T extends RechargeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views, here the activity passed to ButterKnife.bind(this);
   * the description strings are used only in the error raised when a lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup throws if the id is not in the inflated layout, naming the description,
    // so a layout edit that drops a view fails at bind time instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.titleText, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.titleText, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.cashRule, "field 'cashRule' and method 'onViewClicked'");
    target.cashRule = finder.castView(view, R.id.cashRule, "field 'cashRule'");
    // DebouncingOnClickListener drops further clicks until the main thread has re-enabled it, so a
    // quick double tap runs onViewClicked only once, for example when submitting.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_bank_icon, "field 'ivBankIcon'");
    target.ivBankIcon = finder.castView(view, R.id.iv_bank_icon, "field 'ivBankIcon'");
    view = finder.findRequiredView(source, R.id.tv_bank_name, "field 'tvBankName'");
    target.tvBankName = finder.castView(view, R.id.tv_bank_name, "field 'tvBankName'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_card_id, "field 'etCardId'");
    target.etCardId = finder.castView(view, R.id.et_card_id, "field 'etCardId'");
    view = finder.findRequiredView(source, R.id.et_bank_num, "field 'etBankNum'");
    target.etBankNum = finder.castView(view, R.id.et_bank_num, "field 'etBankNum'");
    view = finder.findRequiredView(source, R.id.et_phone_num, "field 'etPhoneNum'");
    target.etPhoneNum = finder.castView(view, R.id.et_phone_num, "field 'etPhoneNum'");
    view = finder.findRequiredView(source, R.id.et_mony, "field 'etMony'");
    target.etMony = finder.castView(view, R.id.et_mony, "field 'etMony'");
    // ivAgree gets both a field and a click forwarder; the activity needs the field to swap the
    // icon when the agreement toggle changes.
    view = finder.findRequiredView(source, R.id.iv_agree, "field 'ivAgree' and method 'onViewClicked'");
    target.ivAgree = finder.castView(view, R.id.iv_agree, "field 'ivAgree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_all, "field 'llAll'");
    target.llAll = finder.castView(view, R.id.ll_all, "field 'llAll'");
    view = finder.findRequiredView(source, R.id.ll_bank, "field 'llBank'");
    target.llBank = finder.castView(view, R.id.ll_bank, "field 'llBank'");
    view = finder.findRequiredView(source, R.id.tv_limit, "field 'tvLimit'");
    target.tvLimit = finder.castView(view, R.id.tv_limit, "field 'tvLimit'");
    view = finder.findRequiredView(source, R.id.tv_card_num, "field 'tvCardNum'");
    target.tvCardNum = finder.castView(view, R.id.tv_card_num, "field 'tvCardNum'");
    view = finder.findRequiredView(source, R.id.btn_recharge, "field 'btnRechargr' and method 'onViewClicked'");
    target.btnRechargr = finder.castView(view, R.id.btn_recharge, "field 'btnRechargr'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_recharge, "field 'llRecharge'");
    target.llRecharge = finder.castView(view, R.id.ll_recharge, "field 'llRecharge'");
    view = finder.findRequiredView(source, R.id.tv_choose_bankname, "field 'tvChooseBankName' and method 'onViewClicked'");
    target.tvChooseBankName = finder.castView(view, R.id.tv_choose_bankname, "field 'tvChooseBankName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_choose_address, "field 'tvChooseAddress' and method 'onViewClicked'");
    target.tvChooseAddress = finder.castView(view, R.id.tv_choose_address, "field 'tvChooseAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // From here on the views are bound only for clicks and are never stored in a field, so unbind
    // has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.headBackBtn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_limit_description, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_agreement_one, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_agreement_two, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Clears only the stored field references; the listeners set in bind stay attached to the views,
   * and any field read after this returns null.
   */
  @Override public void unbind(T target) {
    target.titleText = null;
    target.cashRule = null;
    target.ivBankIcon = null;
    target.tvBankName = null;
    target.etName = null;
    target.etCardId = null;
    target.etBankNum = null;
    target.etPhoneNum = null;
    target.etMony = null;
    target.ivAgree = null;
    target.llAll = null;
    target.llBank = null;
    target.tvLimit = null;
    target.tvCardNum = null;
    target.btnRechargr = null;
    target.llRecharge = null;
    target.tvChooseBankName = null;
    target.tvChooseAddress = null;
  }
}
