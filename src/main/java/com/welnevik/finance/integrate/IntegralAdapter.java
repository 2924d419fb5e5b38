/*
 * Turns a paged credit-list response into Integral rows for a RecyclerView. Each parse also writes
 * the response's total into a TextView that is looked up in the host activity. The base adapter
 * passes in the ResultData, and IntegralViewHolder draws each row from the integral_item layout.
 */
package com.welnevik.finance.integrate;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.base.BaseRecyclerAdapter;
import com.welnevik.finance.base.BaseViewHolder;
import com.welnevik.finance.entity.Integral;
import com.welnevik.finance.entity.ResultData;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class IntegralAdapter extends BaseRecyclerAdapter<Integral> {

    private TextView totalCreditView;

    public IntegralAdapter(ResultData result,RecyclerView recyclerView, Context context,Activity activity) {
        super(result,recyclerView, context);
        // The view is found on the activity, not inside the list's own views. The activity layout
        // must therefore contain totalCredit, or findViewById returns null.
        totalCreditView = activity.findViewById(R.id.totalCredit);
    }

    @Override
    public List<Integral> parseData(ResultData result) {
        Map data = (Map) result.getData();
        if(data == null) {
            return null;
        }
        // Null data returns null, while a map without credits returns an empty list. In both cases
        // the total view is left untouched.
        Object credits = data.get("credits");
        if (credits == null) {
            return Collections.emptyList();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // totalCredit may arrive as a numeric string such as "125.0". Parsing it as a
                // Double and taking intValue shows "125". The update is posted to the base
                // adapter's handler instead of touching the view here.
                totalCreditView.setText(String.valueOf(Double.valueOf(data.get("totalCredit").toString()).intValue()));
            }
        });
        // The untyped credits structure is round-tripped through JSON so Gson can map it onto a
        // typed List<Integral>.
        return gson.fromJson(gson.toJson(credits), new TypeToken<List<Integral>>() {
        }.getType());
    }

    @Override
    public int getLayoutId() {
        return R.layout.integral_item;
    }

    @Override
    public BaseViewHolder createHolder(View v) {
        return new IntegralViewHolder(v);
    }

    @Override
    public void onItemClick(View view, int position) {

    }

}
