/*
 * A PurchaseListener whose methods all do nothing. loadProduct never calls its callback, so a
 * caller waiting on it gets no reply.
 */
package com.welnevik.finance.purchase.listener;

import android.support.annotation.NonNull;

import com.welnevik.finance.index.model.Product;

public class NoOpPurchaseListener implements PurchaseListener {
    @Override
    public void loadProduct(Integer productId, @NonNull Callback callback) {

    }

    @Override
    public void onBuyClick(@NonNull Product product) {

    }

    @Override
    public void onDetailClick(@NonNull Product product) {

    }
}
