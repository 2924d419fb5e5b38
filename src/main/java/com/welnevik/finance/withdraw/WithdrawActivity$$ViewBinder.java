/*
 * Connects WithdrawActivity's layout to its fields and clicks. bind looks up each view by id and
 * casts it into the matching field. Taps on the cash-rule text, the withdraw button, the get-code
 * text and the withdraw-all text are all routed to onViewClicked, and unbind clears the fields
 * again. The activity's layout must already be set when bind runs, and the fields must not be
 * private because they are assigned directly from here.
 */
package com.welnevik.finance.withdraw;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnevik.finance.R;

public class WithdrawActivity$$ViewBinder<T extends WithdrawActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source; the description string only
    // names the field and method in that error message.
    view = finder.findRequiredView(source, R.id.cashRule, "field 'cashRule' and method 'onViewClicked'");
    target.cashRule = finder.castView(view, R.id.cashRule, "field 'cashRule'");
    // The debouncing listener ignores further taps until the main thread has handled the first
    // one, so one quick double tap yields a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMoney = finder.castView(finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'"), R.id.tv_money, "field 'tvMoney'");
    target.tvBankName = finder.castView(finder.findRequiredView(source, R.id.tv_bank_name, "field 'tvBankName'"), R.id.tv_bank_name, "field 'tvBankName'");
    target.etMoney = finder.castView(finder.findRequiredView(source, R.id.et_money, "field 'etMoney'"), R.id.et_money, "field 'etMoney'");
    target.etCodeNum = finder.castView(finder.findRequiredView(source, R.id.et_code_num, "field 'etCodeNum'"), R.id.et_code_num, "field 'etCodeNum'");
    view = finder.findRequiredView(source, R.id.btn_withdraw, "field 'btnWithdraw' and method 'onViewClicked'");
    target.btnWithdraw = finder.castView(view, R.id.btn_withdraw, "field 'btnWithdraw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = finder.castView(view, R.id.tv_get_code, "field 'tvGetCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The withdraw-all text is wired for clicks only; the activity keeps no field for it, so
    // unbind has nothing to clear.
    view = finder.findRequiredView(source, R.id.tv_withdraw_all, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the references are nulled; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.cashRule = null;
    target.tvMoney = null;
    target.tvBankName = null;
    target.etMoney = null;
    target.etCodeNum = null;
    target.btnWithdraw = null;
    target.tvGetCode = null;
  }
}
