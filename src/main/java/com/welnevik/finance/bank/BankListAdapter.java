/*
 * Turns a card-list response into Bank rows for a ListView. parseData pulls the "cards" entry out
 * of the response map and rebuilds it as a List<Bank> through Gson. When that list is non-empty,
 * it reveals the list and hides the no-card image. Rows use the addbank_item layout.
 */
package com.welnevik.finance.bank;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.welnevik.finance.R;
import com.welnevik.finance.base.BaseListAdapter;
import com.welnevik.finance.base.ViewHolderFactory;
import com.welnevik.finance.entity.Bank;
import com.welnevik.finance.entity.ResultData;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class BankListAdapter extends BaseListAdapter<Bank> {

	ImageView noCardImage;
	public BankListAdapter(Context context, ViewHolderFactory<Bank> holderFactory,
			ListView listView) {
		super(context, holderFactory, listView);
		// The context must be an Activity whose current layout has a notCard view, for both this
		// cast and the later visibility change.
		noCardImage = ((Activity)context).findViewById(R.id.notCard);
		
	}

	@Override
	protected List<Bank> parseData(ResultData data) {
		// Both data and its data map must be non-null here.
		Map dataMap = (Map)data.getData();
		Object banks = dataMap.get("cards");
		List<Bank> banklist = gson.fromJson(gson.toJson(banks), new TypeToken<List<Bank>>() {
		}.getType());
		
		
		toggleEmptyView(banklist);
		
		return banklist;
	}


	@Override
	protected int getLayoutId() {
		return R.layout.addbank_item;
	}
	
	// Hides the "no card" image once there are cards to show
	private void toggleEmptyView(List<Bank> banklist){
		// A null or empty list changes nothing, so both views keep whatever visibility they
		// already had.
		if (banklist != null && !banklist.isEmpty()) {
			noCardImage.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

}
