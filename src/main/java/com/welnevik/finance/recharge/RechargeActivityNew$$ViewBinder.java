/*
 * Binds RechargeActivityNew's layout views to its fields and sends clicks on three views to its
 * single onViewClicked method. bind must run after the content view is set, because every lookup
 * is required and fails if an id is absent from the layout. unbind clears the same fields that
 * bind filled.
 */
package com.welnevik.finance.recharge;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnevik.finance.R;

public class RechargeActivityNew$$ViewBinder<T extends RechargeActivityNew> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found by id and then cast to the field's declared type. The description string is
   * what appears in the error if the lookup or the cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_bank_icon, "field 'ivBankIcon'");
    target.ivBankIcon = finder.castView(view, R.id.iv_bank_icon, "field 'ivBankIcon'");
    view = finder.findRequiredView(source, R.id.tv_bank_name, "field 'tvBankName'");
    target.tvBankName = finder.castView(view, R.id.tv_bank_name, "field 'tvBankName'");
    view = finder.findRequiredView(source, R.id.et_mony, "field 'etMony'");
    target.etMony = finder.castView(view, R.id.et_mony, "field 'etMony'");
    view = finder.findRequiredView(source, R.id.tv_limit, "field 'tvLimit'");
    target.tvLimit = finder.castView(view, R.id.tv_limit, "field 'tvLimit'");
    view = finder.findRequiredView(source, R.id.tv_card_num, "field 'tvCardNum'");
    target.tvCardNum = finder.castView(view, R.id.tv_card_num, "field 'tvCardNum'");
    view = finder.findRequiredView(source, R.id.btn_recharge, "field 'btnRechargr' and method 'onViewClicked'");
    target.btnRechargr = finder.castView(view, R.id.btn_recharge, "field 'btnRechargr'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap on recharge fires onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_protocol_bind_card, "field 'tvProtocolBindCard' and method 'onViewClicked'");
    target.tvProtocolBindCard = finder.castView(view, R.id.tv_protocol_bind_card, "field 'tvProtocolBindCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view gets a listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_limit_description, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the field references are nulled. The click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.ivBankIcon = null;
    target.tvBankName = null;
    target.etMony = null;
    target.tvLimit = null;
    target.tvCardNum = null;
    target.btnRechargr = null;
    target.tvProtocolBindCard = null;
  }
}
