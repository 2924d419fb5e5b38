/*
 * Supplies the generic recycler adapter with bank rows. parseData turns a response into a
 * List<Bank>, getLayoutId names the seecard_item row layout, and createHolder wraps each row view
 * in a BankCardItemHolder.
 */
package com.welnevik.finance.bank;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welnevik.finance.R;
import com.welnevik.finance.base.BaseRecyclerAdapter;
import com.welnevik.finance.base.BaseViewHolder;
import com.welnevik.finance.entity.Bank;
import com.welnevik.finance.entity.ResultData;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class BankCardAdapter extends BaseRecyclerAdapter<Bank> {
	public BankCardAdapter(ResultData data, RecyclerView listView, Context context) {
		super(data, listView, context);
	}

	@Override
	public List<Bank> parseData(ResultData data) {
		// The result stays null when the response or its data map is null. A missing "banks" key
		// serialises to JSON null, which Gson also parses back to null.
		List<Bank> banks = null;
		if (data != null) {
			Map map = (Map) data.getData();
			if (map != null) {
				Object banksObject = map.get("banks");
				// The untyped map value is round-tripped through JSON so Gson can rebuild it as
				// typed Bank objects. The anonymous TypeToken keeps the List<Bank> element type,
				// which erasure would otherwise lose.
				banks = gson.fromJson(gson.toJson(banksObject),
						new TypeToken<List<Bank>>() {
						}.getType());
			}
		}
		return banks;
	}

	@Override
	public int getLayoutId() {
		return R.layout.seecard_item;
	}

	@Override
	public BaseViewHolder<Bank> createHolder(View view) {
		return new BankCardItemHolder(view);
	}

	@Override
	public void onItemClick(View view, int position) {

	}
}
