/*
 * The contract for product purchase actions: loading a product by id, with the outcome reported
 * through Callback, plus handlers for buy and detail clicks.
 */
package com.welnevik.finance.purchase.listener;

import android.support.annotation.NonNull;

import com.welnevik.finance.index.model.Product;

public interface PurchaseListener {
    void loadProduct(Integer productId, @NonNull Callback callback);
    void onBuyClick(@NonNull Product product);
    void onDetailClick(@NonNull Product product);

    interface Callback {
        void onSuccess();
        void onProductSuccess(Product product);
    }

}
