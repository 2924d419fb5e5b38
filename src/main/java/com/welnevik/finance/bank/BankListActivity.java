/*
 * Lists the current user's bank cards, with a button that opens AddCardActivity. Each onStart and
 * each pull-to-refresh builds a new BankListAdapter over the same FreshenList. It then sends a
 * card-list request for the current user id, with that adapter as the listener. Because onStart
 * runs again when the screen returns to the front, the list reloads after coming back from adding
 * a card.
 */
package com.welnevik.finance.bank;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.ui.FreshenList;
import com.welnevik.finance.ui.HeadMenuActivity;
import com.welnevik.finance.utils.ApiRequest;

public class BankListActivity extends HeadMenuActivity {

	protected FreshenList bankList;
	private ApiRequest request;
	private String cardListUrl = "https://203.0.113.10:8018/api/card/list";
	private TextView addCardButton;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addbank);
		initBackButton();
		bankList = findViewById(R.id.listView);
		// setupRefresh uses bankList, so it has to run after the findViewById above.
		setupRefresh();
		setTitleText("");
		addCardButton = findViewById(R.id.addCardButton);
		addCardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BankListActivity.this, AddCardActivity.class));
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		BankListAdapter cardAdapter = new BankListAdapter(BankListActivity.this, new BankListItemHolder(), bankList);
		// app.getCurrentUserId() must be non-null here, since toString is called on it.
		request = new ApiRequest(cardListUrl, cardAdapter).addParam("userId", app.getCurrentUserId().toString());
		sendRequest(request);
	}
	
	
	public void setupRefresh(){
		bankList.setonRefreshListener(new FreshenList.RefreshListener() {
			@Override
			public void onRefresh() {
				BankListAdapter cardAdapter = new BankListAdapter(BankListActivity.this, new BankListItemHolder(), bankList);
				request = new ApiRequest(cardListUrl, cardAdapter).addParam("userId", app.getCurrentUserId().toString());
				sendRequest(request);
				// This is called straight after queuing, so the refresh indicator stops before the
				// reply arrives; the adapter fills the list later.
				bankList.onRefreshComplete();
			}
		});
		
	}
}
