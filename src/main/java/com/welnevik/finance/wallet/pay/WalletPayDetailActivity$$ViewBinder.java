/*
 * Binds WalletPayDetailActivity's annotated fields to their views by id, and clears them again. In
 * bind, each id goes through findRequiredView, which fails with the quoted field description when
 * the view is missing, and the view is then cast to the field's type. unbind nulls the same fields
 * so the views can be released.
 */
package com.welnevik.finance.wallet.pay;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welnevik.finance.R;

public class WalletPayDetailActivity$$ViewBinder<T extends WalletPayDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Writes the target's fields directly, so they must not be private in the activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.choose_bank_card, "field 'mChooseBankCard'");
    target.mChooseBankCard = finder.castView(view, R.id.choose_bank_card, "field 'mChooseBankCard'");
    view = finder.findRequiredView(source, R.id.bindCardBar, "field 'bindCardBar'");
    target.bindCardBar = finder.castView(view, R.id.bindCardBar, "field 'bindCardBar'");
    view = finder.findRequiredView(source, R.id.cp_xz, "field 'mBankCardAttention'");
    target.mBankCardAttention = finder.castView(view, R.id.cp_xz, "field 'mBankCardAttention'");
    view = finder.findRequiredView(source, R.id.next, "field 'mNext'");
    target.mNext = finder.castView(view, R.id.next, "field 'mNext'");
    view = finder.findRequiredView(source, R.id.question, "field 'mQuestion'");
    target.mQuestion = finder.castView(view, R.id.question, "field 'mQuestion'");
    // walletDesignatedCard is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.wallet_designated_card, "field 'walletDesignatedCard'");
    target.walletDesignatedCard = view;
    view = finder.findRequiredView(source, R.id.close_self, "field 'mCloseSelf'");
    target.mCloseSelf = finder.castView(view, R.id.close_self, "field 'mCloseSelf'");
    view = finder.findRequiredView(source, R.id.investAmt, "field 'mInvestAmt'");
    target.mInvestAmt = finder.castView(view, R.id.investAmt, "field 'mInvestAmt'");
    view = finder.findRequiredView(source, R.id.profit, "field 'mProfit'");
    target.mProfit = finder.castView(view, R.id.profit, "field 'mProfit'");
  }

  /**
   * Must clear exactly the fields bind sets, so any field added above needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.mChooseBankCard = null;
    target.bindCardBar = null;
    target.mBankCardAttention = null;
    target.mNext = null;
    target.mQuestion = null;
    target.walletDesignatedCard = null;
    target.mCloseSelf = null;
    target.mInvestAmt = null;
    target.mProfit = null;
  }
}
