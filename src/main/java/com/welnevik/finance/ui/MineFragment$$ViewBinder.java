/*
 * Connects MineFragment's annotated fields and click handlers to the views of an inflated layout.
 * bind looks up each required id in the source view, casts it into the matching field on the
 * target, and for clickable ids attaches a listener that forwards to onViewClicked,
 * onViewClickedNoLogin, or both in that order. unbind later clears only the field references; the
 * click listeners stay on the views. The fragment must call bind after inflating and unbind when
 * its view is torn down, since the fields point into a view tree that may outlive one binding.
 */
package com.welnevik.finance.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnevik.finance.R;

/**
 * Typed on T extends MineFragment, so it can write the fragment's package-visible view fields and
 * call its public click methods directly, without reflection.
 */
public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * finder abstracts how a view is found inside source. The description string passed with each id
   * only appears in the error raised when that id is absent, so a missing view fails the whole
   * bind immediately.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView never returns null: an id missing from the layout throws, naming the field
    // in its message.
    view = finder.findRequiredView(source, R.id.swipeRefresh, "field 'swiptLayout'");
    target.swiptLayout = finder.castView(view, R.id.swipeRefresh, "field 'swiptLayout'");
    // One lookup serves both the field and the click binding, so the same view object is stored
    // and given the listener.
    view = finder.findRequiredView(source, R.id.tv_phone_number, "field 'tvPhoneNumber' and method 'onViewClicked'");
    target.tvPhoneNumber = finder.castView(view, R.id.tv_phone_number, "field 'tvPhoneNumber'");
    // DebouncingOnClickListener drops a second click that arrives before the first click's
    // handling has re-enabled it, so a fast double tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_total_asset, "field 'tvTotalAsset'");
    target.tvTotalAsset = finder.castView(view, R.id.tv_total_asset, "field 'tvTotalAsset'");
    view = finder.findRequiredView(source, R.id.tv_invest_amount, "field 'tvInvestAmount'");
    target.tvInvestAmount = finder.castView(view, R.id.tv_invest_amount, "field 'tvInvestAmount'");
    view = finder.findRequiredView(source, R.id.tv_total_earn, "field 'tvTotalEarn'");
    target.tvTotalEarn = finder.castView(view, R.id.tv_total_earn, "field 'tvTotalEarn'");
    view = finder.findRequiredView(source, R.id.tv_useful_balance, "field 'tvUsefulBalance'");
    target.tvUsefulBalance = finder.castView(view, R.id.tv_useful_balance, "field 'tvUsefulBalance'");
    view = finder.findRequiredView(source, R.id.iv_eye, "field 'ivEye' and method 'onViewClicked'");
    target.ivEye = finder.castView(view, R.id.iv_eye, "field 'ivEye'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.loginDialog, "field 'loginDialogView'");
    target.loginDialogView = finder.castView(view, R.id.loginDialog, "field 'loginDialogView'");
    // iv_hand is bound to both handlers, and the listener calls onViewClicked before
    // onViewClickedNoLogin. onViewClicked has no case for this id, so the navigation comes from
    // the second call.
    view = finder.findRequiredView(source, R.id.iv_hand, "field 'ivHand', method 'onViewClicked', and method 'onViewClickedNoLogin'");
    target.ivHand = finder.castView(view, R.id.iv_hand, "field 'ivHand'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
        target.onViewClickedNoLogin(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_bank_one, "field 'tvBankOne'");
    target.tvBankOne = finder.castView(view, R.id.tv_bank_one, "field 'tvBankOne'");
    view = finder.findRequiredView(source, R.id.tv_bank_two, "field 'tvBankTwo'");
    target.tvBankTwo = finder.castView(view, R.id.tv_bank_two, "field 'tvBankTwo'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.tv_coupon_account, "field 'tvCouponAccount'");
    target.tvCouponAccount = finder.castView(view, R.id.tv_coupon_account, "field 'tvCouponAccount'");
    view = finder.findRequiredView(source, R.id.tv_msg_account, "field 'tvMsgAccount'");
    target.tvMsgAccount = finder.castView(view, R.id.tv_msg_account, "field 'tvMsgAccount'");
    // Ids from here on are bound only for clicks and have no field, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.iv_setting, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_withdraw, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_recharge, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_invest_detail, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_asset_detail, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_system_msg, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_bind_bank, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_coupon, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_invate_friend, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // btn_login also calls both handlers in order. Only onViewClickedNoLogin has a case for it,
    // which opens login when no user is set.
    view = finder.findRequiredView(source, R.id.btn_login, "method 'onViewClicked' and method 'onViewClickedNoLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
        target.onViewClickedNoLogin(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_head, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The customer phone and line ids go only to onViewClickedNoLogin, whose switch has no case
    // for them, so these clicks reach its default branch.
    view = finder.findRequiredView(source, R.id.tv_customer_phone, "method 'onViewClickedNoLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClickedNoLogin(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_customer_line, "method 'onViewClickedNoLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClickedNoLogin(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_customer_phone2, "method 'onViewClickedNoLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClickedNoLogin(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_customer_line2, "method 'onViewClickedNoLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClickedNoLogin(v);
      }
    });
  }

  /**
   * Nulls exactly the fourteen fields bind assigned, so the fragment holds no references to a
   * destroyed view tree. The listeners set in bind are not removed and remain on views that the
   * fragment may reuse.
   */
  @Override public void unbind(T target) {
    target.swiptLayout = null;
    target.tvPhoneNumber = null;
    target.tvTotalAsset = null;
    target.tvInvestAmount = null;
    target.tvTotalEarn = null;
    target.tvUsefulBalance = null;
    target.ivEye = null;
    target.loginDialogView = null;
    target.ivHand = null;
    target.tvBankOne = null;
    target.tvBankTwo = null;
    target.scrollView = null;
    target.tvCouponAccount = null;
    target.tvMsgAccount = null;
  }
}
