/*
 * Turns the cash list response into rows laid out with gift_item. Binding each row is left to the
 * ViewHolderFactory handed to the base adapter.
 */
package com.welnevik.finance.cash;

import android.content.Context;
import android.widget.ListView;

import com.welnevik.finance.R;
import com.welnevik.finance.base.BaseListAdapter;
import com.welnevik.finance.base.ViewHolderFactory;
import com.welnevik.finance.entity.Cash;
import com.welnevik.finance.entity.ResultData;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class CashListAdapter extends BaseListAdapter<Cash> {

    /**
     * 礼金适配器
     */
    public CashListAdapter(Context context, ViewHolderFactory<Cash> viewHolderFactory, ListView listView) {
        super(context, viewHolderFactory, listView);
    }

    @Override
    protected List<Cash> parseData(ResultData result) {
        //返回礼金集合数据
        Object details = ((Map) result.getData()).get("details");

        // The details entry is round-tripped through JSON into typed Cash objects; if it is
        // absent, toJson yields "null" and the method returns null.
        return gson.fromJson(gson.toJson(details), new TypeToken<List<Cash>>() {
        }.getType());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gift_item;
    }
}
