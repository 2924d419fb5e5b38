/*
 * Links WalletProductActivity's buyBtn field to the to_buy_wallet_btn view during ButterKnife
 * binding. It fails with the field name if the view is missing, and clears the field again on
 * unbind.
 */
package com.welnevik.finance.wallet.product;

import android.view.View;

import butterknife.ButterKnife;

import com.welnevik.finance.R;

public class WalletProductActivity$$ViewBinder<T extends WalletProductActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.to_buy_wallet_btn, "field 'buyBtn'");
    target.buyBtn = finder.castView(view, R.id.to_buy_wallet_btn, "field 'buyBtn'");
  }

  @Override public void unbind(T target) {
    target.buyBtn = null;
  }
}
