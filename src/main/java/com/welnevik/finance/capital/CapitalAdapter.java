/*
 * Fills a list of Capital items from a reply whose data map carries a products list and a totalAmt
 * sum. parseData pulls out the total for a header view, then converts the products into typed
 * Capital objects for the base adapter.
 */
package com.welnevik.finance.capital;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.base.BaseListAdapter;
import com.welnevik.finance.base.ViewHolderFactory;
import com.welnevik.finance.entity.Capital;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.utils.MoneyUtils;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class CapitalAdapter extends BaseListAdapter<Capital> {
    private TextView totalCapitalView;


    public CapitalAdapter(Context context, ViewHolderFactory<Capital> itemHolderFactory, ListView listView){
        super(context, itemHolderFactory, listView);
        // Casts the context to Activity to find the total view in its layout, so the adapter must
        // be built with an Activity.
        totalCapitalView = ((Activity)context).findViewById(R.id.totalCapital);
    }

    @Override
    protected List<Capital> parseData(ResultData result) {

        Map<String,Object> data = (Map<String,Object>)result.getData();
        // The total goes through String.valueOf, so a numeric value such as 1500.5 becomes the
        // text 1500.5 for BigDecimal parsing.
        showTotal(String.valueOf(data.get("totalAmt")));
        Object products = data.get("products");
        // Round-trips the untyped products through JSON so Gson can build typed Capital objects
        // from the generic maps.
        return gson.fromJson(gson.toJson(products),new TypeToken<List<Capital>>(){}.getType());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.capital_item;
    }


    private void showTotal(final String totalAmt) {
        // Posted to the handler so the text view changes on the handler's thread rather than
        // inside the parse step.
        handler.post(new Runnable() {
            @Override
            public void run() {
                totalCapitalView.setText(MoneyUtils.format(new BigDecimal(totalAmt)));
            }
        });
    }
}
