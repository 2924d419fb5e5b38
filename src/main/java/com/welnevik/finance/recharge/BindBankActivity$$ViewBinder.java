/*
 * Connects BindBankActivity's annotated fields and its click handler to the views of the inflated
 * layout. bind looks up each id in source, casts the view to the field's declared type and stores
 * it on target. For the five clickable ids it attaches a listener that forwards to the one
 * onViewClicked method, which tells the views apart by id. unbind later clears the same nine
 * fields.
 */
package com.welnevik.finance.recharge;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnevik.finance.R;
import com.welnevik.finance.recharge.payutil.CommonAutoLinearLayout;

// Generated code from Butter Knife. Do not modify!
public class BindBankActivity$$ViewBinder<T extends com.welnevik.finance.recharge.BindBankActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout missing any of these ids makes binding
   * fail with the given description text instead of leaving a null field. That is also why bind
   * has to run after the layout has been set.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_card_id, "field 'etCardId'");
    target.etCardId = finder.castView(view, R.id.et_card_id, "field 'etCardId'");
    view = finder.findRequiredView(source, R.id.et_bank_num, "field 'etBankNum'");
    target.etBankNum = finder.castView(view, R.id.et_bank_num, "field 'etBankNum'");
    view = finder.findRequiredView(source, R.id.et_phone_num, "field 'etPhoneNum'");
    target.etPhoneNum = finder.castView(view, R.id.et_phone_num, "field 'etPhoneNum'");
    view = finder.findRequiredView(source, R.id.tv_choose_bankname, "field 'tvChooseBankName' and method 'onViewClicked'");
    target.tvChooseBankName = finder.castView(view, R.id.tv_choose_bankname, "field 'tvChooseBankName'");
    // DebouncingOnClickListener drops a further click that arrives before its own re-enable step
    // has run, so a fast double tap reaches onViewClicked only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_choose_address, "field 'tvChooseAddress' and method 'onViewClicked'");
    target.tvChooseAddress = finder.castView(view, R.id.tv_choose_address, "field 'tvChooseAddress'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_root, "field 'llRoot'");
    target.llRoot = finder.castView(view, R.id.ll_root, "field 'llRoot'");
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = finder.castView(view, R.id.tv_get_code, "field 'tvGetCode'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_phone_code, "field 'etPhoneCode'");
    target.etPhoneCode = finder.castView(view, R.id.et_phone_code, "field 'etPhoneCode'");
    // btn_next and tv_explain are bound only for clicks. No field on target holds them, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_explain, "method 'onViewClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Only the field references are nulled; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.etName = null;
    target.etCardId = null;
    target.etBankNum = null;
    target.etPhoneNum = null;
    target.tvChooseBankName = null;
    target.tvChooseAddress = null;
    target.llRoot = null;
    target.tvGetCode = null;
    target.etPhoneCode = null;
  }
}
