/*
 * Connects ProtocolBindCardActivity's view fields to the views in its layout and sends clicks on
 * the get-code link and the next button to its single onViewClicked handler. bind finds each
 * required view by id in the source and casts it into the matching target field. For the two
 * clickable views it also attaches a click listener. unbind clears the same fields so the activity
 * keeps no view references afterwards.
 */
package com.welnevik.finance.recharge;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnevik.finance.R;

public class ProtocolBindCardActivity$$ViewBinder<T extends com.welnevik.finance.recharge.ProtocolBindCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone_code, "field 'etPhoneCode'");
    target.etPhoneCode = finder.castView(view, R.id.et_phone_code, "field 'etPhoneCode'");
    // The code link is both stored in a field and wired to the handler, so one lookup serves both
    // and its message names the field and the method.
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = finder.castView(view, R.id.tv_get_code, "field 'tvGetCode'");
    // A DebouncingOnClickListener ignores a click that comes right after another one, so a quick
    // double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the three fields that bind set.
    target.etPhoneCode = null;
    target.tvGetCode = null;
    target.btnNext = null;
  }
}
