/*
 * Binds the five text views of one invite-record row into the InvestRecodeViewholder's fields:
 * deal status, earnings, time, phone number and earn status. Each lookup uses findRequiredView, so
 * a row layout missing any of these ids fails when the row is bound, not when the field is first
 * used. The binding runs from ButterKnife.bind in the holder's constructor.
 */
package com.welnevik.finance.invite;

import android.view.View;

import butterknife.ButterKnife;

import com.welnevik.finance.R;

public class InvateRecordAdapter$InvestRecodeViewholder$$ViewBinder<T extends InvateRecordAdapter.InvestRecodeViewholder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_deal_status, "field 'tvDealStatus'");
    target.tvDealStatus = finder.castView(view, R.id.tv_deal_status, "field 'tvDealStatus'");
    view = finder.findRequiredView(source, R.id.tv_earn, "field 'tvEarn'");
    target.tvEarn = finder.castView(view, R.id.tv_earn, "field 'tvEarn'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_phone_number, "field 'tvPhoneNumber'");
    target.tvPhoneNumber = finder.castView(view, R.id.tv_phone_number, "field 'tvPhoneNumber'");
    view = finder.findRequiredView(source, R.id.tv_earn_status, "field 'tvEarnStatus'");
    target.tvEarnStatus = finder.castView(view, R.id.tv_earn_status, "field 'tvEarnStatus'");
  }

  /**
   * Clears every bound field so the holder no longer references the row's views.
   */
  @Override public void unbind(T target) {
    target.tvDealStatus = null;
    target.tvEarn = null;
    target.tvTime = null;
    target.tvPhoneNumber = null;
    target.tvEarnStatus = null;
  }
}
