/*
 * Turns a detail response into a ProductBean and hands it to a ProductDetailBinder on the
 * handler's thread. The holder factory must be a ProductDetailBinder and the context must be an
 * Activity, because both are cast without checks.
 */
package com.welnevik.finance.wallet.product;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import com.welnevik.finance.base.BaseListAdapter;
import com.welnevik.finance.base.ViewHolderFactory;
import com.welnevik.finance.entity.ProductDetailBean;
import com.welnevik.finance.entity.ResultData;
import com.google.gson.Gson;

import java.util.Map;

public class ProductDetailLoader extends BaseListAdapter<ProductDetailBean.ProductBean> {
    private Gson plainGson = new Gson();

    public ProductDetailLoader(Context context, ViewHolderFactory<ProductDetailBean.ProductBean> holderFactory, ListView listView) {
        super(context, holderFactory, listView);
    }

    @Override
    public void updateAdapter(ResultData resultData) {
        Map<String, Object> dataMap = (Map<String, Object>) resultData.getData();
        Object productData = dataMap.get("product");
        // The "product" entry arrives as a generic parsed structure, so Gson writes it back to
        // JSON and reads it again as a typed ProductBean.
        final ProductDetailBean.ProductBean productDetail = plainGson.fromJson(plainGson.toJson(productData), ProductDetailBean.ProductBean.class);
        final Activity activity = (Activity) context;
        // bindViews runs before bindData on every response, because bindData writes into the views
        // that bindViews looks up.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ((ProductDetailBinder) holderFactory).bindViews(activity);
                holderFactory.bindData(productDetail);
            }
        });
    }
}
