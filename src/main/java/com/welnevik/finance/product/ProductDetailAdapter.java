/*
 * Reads one product from a detail response and hands it to the ProductDetailView used as this
 * adapter's holder factory, which fills the activity's detail layout rather than list rows.
 */
package com.welnevik.finance.product;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import com.welnevik.finance.base.BaseListAdapter;
import com.welnevik.finance.base.ViewHolderFactory;
import com.welnevik.finance.entity.ProductDetailBean;
import com.welnevik.finance.entity.ResultData;
import com.google.gson.Gson;

import java.util.Map;

public class ProductDetailAdapter extends BaseListAdapter<ProductDetailBean.ProductBean> {
    /**
     * Default Gson with no registered type adapters.
     */
    private Gson plainGson = new  Gson();

    public ProductDetailAdapter(Context context, ViewHolderFactory<ProductDetailBean.ProductBean> viewHolderFactory, ListView listView) {
        super(context, viewHolderFactory, listView);
    }

    @Override
    public void updateAdapter(ResultData result) {
        // Expects data to be a map holding a product entry, which is written back to JSON and read
        // as ProductBean. holderFactory must be a ProductDetailView, and on the handler bindViews
        // runs before bindData because bindData writes into the views it finds.
        Object o = ((Map)result.getData()).get("product");
        final ProductDetailBean.ProductBean product = plainGson.fromJson(plainGson.toJson(o), ProductDetailBean.ProductBean.class);
        final Activity activity = (Activity)context;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                ((ProductDetailView)holderFactory).bindViews(activity);
                ((ProductDetailView)holderFactory).bindData(product);
            }
        });
    }
}
