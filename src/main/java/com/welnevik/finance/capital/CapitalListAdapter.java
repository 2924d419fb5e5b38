/*
 * Supplies the row layout and turns a server result into Capital objects for the generic list
 * adapter base class. parseData reads the "products" entry of the result's data map and converts
 * it into a typed list.
 */
package com.welnevik.finance.capital;

import android.content.Context;
import android.util.Log;
import android.widget.ListView;

import com.welnevik.finance.R;
import com.welnevik.finance.base.BaseListAdapter;
import com.welnevik.finance.base.ViewHolderFactory;
import com.welnevik.finance.entity.Capital;
import com.welnevik.finance.entity.ResultData;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * 本类为资金ListAdapter
 * 本类解决数据请求结果的组装
 */
public class CapitalListAdapter extends BaseListAdapter<Capital> {

    public CapitalListAdapter(Context context, ViewHolderFactory<Capital> holderFactory, ListView listView) {
        super(context, holderFactory, listView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_nocapital_item;
    }


    @SuppressWarnings("unchecked")
    @Override
    protected List<Capital> parseData(ResultData result) {
        //解析网络请求返回的数据

        Map<String, Object> data = (Map<String, Object>) result.getData();
        // Assumes the data is a non-null map; a null value fails here on toString.
        Log.d("Capital", data.toString());
        //组装产品数据
        Object productsObj = data.get("products");

        // Serializing to JSON and parsing back turns the untyped maps into Capital objects. A
        // missing "products" key serializes as "null", so the method returns null.
        return gson.fromJson(gson.toJson(productsObj), new TypeToken<List<Capital>>() {
        }.getType());
    }
}
