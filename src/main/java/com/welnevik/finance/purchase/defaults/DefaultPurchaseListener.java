/*
 * A singleton implementing PurchaseListener whose three callbacks have empty bodies, so using it
 * as a listener has no effect.
 */
package com.welnevik.finance.purchase.defaults;

import android.support.annotation.NonNull;

import com.welnevik.finance.index.model.Product;
import com.welnevik.finance.purchase.listener.PurchaseListener;

public class DefaultPurchaseListener implements PurchaseListener{
    private static DefaultPurchaseListener instance;

    private DefaultPurchaseListener() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DefaultPurchaseListener getInstance() {
        if (instance == null) {
            instance = new DefaultPurchaseListener();
        }
        return instance;
    }

    private final static int LIMIT = 5000;

    /**
     * Returns without invoking callback, so a caller waiting for onSuccess or onProductSuccess
     * never receives either.
     */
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
