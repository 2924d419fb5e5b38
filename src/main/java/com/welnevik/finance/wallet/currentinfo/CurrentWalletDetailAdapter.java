/*
 * Recycler adapter for wallet transaction rows. parseData turns the response's "list" entry into
 * CurrentWalletDetail objects, and each row is inflated from current_assets and bound by a
 * WalletDetailViewHolder.
 */
package com.welnevik.finance.wallet.currentinfo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welnevik.finance.R;
import com.welnevik.finance.base.BaseRecyclerAdapter;
import com.welnevik.finance.base.BaseViewHolder;
import com.welnevik.finance.entity.ResultData;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class CurrentWalletDetailAdapter extends BaseRecyclerAdapter<CurrentWalletDetail> {

    public CurrentWalletDetailAdapter(ResultData data, RecyclerView recyclerView, Context context) {
        super(data, recyclerView, context);
    }

    @Override
    public List<CurrentWalletDetail> parseData(ResultData data) {
        Object list = ((Map) data.getData()).get("list");
        // The TypeToken keeps the List element type that erasure would drop, so Gson builds
        // CurrentWalletDetail objects rather than maps. A missing "list" key serializes to "null"
        // and yields a null list.
        List<CurrentWalletDetail> retList = gson.fromJson(gson.toJson(list),
                new TypeToken<List<CurrentWalletDetail>>() {
                }.getType());
        return retList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.current_assets;
    }

    @Override
    public BaseViewHolder createHolder(View view) {
        return new WalletDetailViewHolder(view);
    }

    @Override
    public void onItemClick(View v, int position) {

    }
}
