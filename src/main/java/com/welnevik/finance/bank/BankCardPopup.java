/*
 * Shows a full-width popup listing banks fetched from the server. The constructor inflates the
 * bank_card layout and sets up a vertical XRecyclerView with pull-refresh and load-more off. It
 * then configures the window and starts the request. The list stays empty until the response
 * arrives; a new BankCardAdapter is then built from it and handed the same result. The close
 * button only dismisses the window.
 */
package com.welnevik.finance.bank;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.android.volley.Response;
import com.welnevik.finance.R;
import com.welnevik.finance.base.CustomApplication;
import com.welnevik.finance.entity.Card;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.utils.ApiRequest;
import com.welnevik.finance.xrecyclerview.XRecyclerView;

import java.util.List;

public class BankCardPopup extends PopupWindow {
	protected XRecyclerView cardList;
	private BankCardAdapter cardAdapter;
	private ApiRequest request;
	private String bankUrl = "https://203.0.113.10:8018/api/bank";
	private View contentView;
	private ImageView closeButton;

	public BankCardPopup(final Activity context, List<Card> bankList) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.bank_card, null);
		cardList = contentView.findViewById(R.id.listView);
		LinearLayoutManager manager = new LinearLayoutManager(context);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		cardList.setLayoutManager(manager);
		cardList.setLaodingMoreProgressStyle(13);
		cardList.setLoadingMoreEnabled(false);
		cardList.setPullRefreshEnabled(false);
		closeButton = contentView.findViewById(R.id.closeBankListButton);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable lets the popup receive key events such as back.
		setFocusable(true);
		setAnimationStyle(R.style.popupAnimation);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// The request is asynchronous, so the constructor returns at once and the listener fills
		// the list later.
		loadCards(context);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
	}

	private void loadCards(final Context context) {
		// The listener is raw-typed, so the response arrives as Object and must be a ResultData
		// for the cast below to succeed.
		request = new ApiRequest(bankUrl, new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				handleResponse((ResultData)response);
			}

			public void handleResponse(ResultData data) {
				// A fresh adapter is built for each response, tied to cardList and the popup's
				// context, and handleResult then processes the same data.
				cardAdapter = new BankCardAdapter(data, cardList, context);
				cardAdapter.handleResult(data);
				// Ends the list's loading state once the data has been handed over.
				cardList.refreshComplete();
			}
		});

		// The request goes on the app-wide Volley queue, and Volley delivers the reply to the
		// listener on the main thread.
		CustomApplication.requestQueue.add(request);

	}

}
