/*
 * Runs the wallet purchase flow: load the product's pay info, take an amount, request payment,
 * confirm it with an SMS code and poll for the result. onResume calls loadProductPayInfo, whose
 * response picks the card and hands it to a new ProductCardBinder. The next button runs
 * submitInvest; on success it stores requestId and opens the code keyboard. A completed code goes
 * to InputCompleteListener, which starts checkPayStatus on success, and polling ends in
 * PayCompleteActivity or is cancelled by onStop. A non-empty orderId switches both the load and
 * the pay request to their repeat endpoints.
 */
package com.welnevik.finance.wallet.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.welnevik.finance.R;
import com.welnevik.finance.entity.Card;
import com.welnevik.finance.entity.PayCompleteResult;
import com.welnevik.finance.entity.ProductPayInfo;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.entity.User;
import com.welnevik.finance.entity.WalletBankCard;
import com.welnevik.finance.entity.WalletPayInfo;
import com.welnevik.finance.login.LoginActivity;
import com.welnevik.finance.pay.PayCompleteActivity;
import com.welnevik.finance.popup.PasswordKeyboard;
import com.welnevik.finance.ui.CustomProgressDialog;
import com.welnevik.finance.ui.FragmentHeadMenuActivity;
import com.welnevik.finance.ui.LoadingDialog;
import com.welnevik.finance.ui.PayingDialog;
import com.welnevik.finance.utils.ApiRequest;
import com.welnevik.finance.utils.StringUtils;
import com.welnevik.finance.wallet.chooser.BankCardChooserFragment;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class WalletPayDetailActivity extends FragmentHeadMenuActivity implements View.OnClickListener {
	private PasswordKeyboard validateCodePopup;
	/**
	 * These fields are package-visible because the view binder assigns them directly.
	 */
	@Bind(R.id.choose_bank_card)
	LinearLayout mChooseBankCard;
	@Bind(R.id.bindCardBar)
	LinearLayout bindCardBar;
	@Bind(R.id.cp_xz)
	ImageView mBankCardAttention;
	@Bind(R.id.next)
	TextView mNext;
	@Bind(R.id.question)
	ImageView mQuestion;
	@Bind(R.id.wallet_designated_card)
	View walletDesignatedCard;
	@Bind(R.id.close_self)
	ImageView mCloseSelf;
	@Bind(R.id.investAmt)
	EditText mInvestAmt;
	@Bind(R.id.profit)
	TextView mProfit;
	Intent intent;
	private User currentUser;
	/**
	 * Set from a successful pay response and sent with every resend, confirm and status request.
	 * While it is null, sendSmsCode does nothing.
	 */
	private String requestId;
	private String investPayUrl = "https://203.0.113.10:8018/api/invest/pay";
	private String repeatInvestPayUrl = "https://203.0.113.10:8018/api/invest/repeatpay";
	private String investUrl = "https://203.0.113.10:8018/api/pay/invest";
	private String repeatPayUrl = "https://203.0.113.10:8018/api/pay/repeatpay";
	private String sendSmsUrl = "https://203.0.113.10:8018/api/pay/sendmsg";//发送短信
	private String confirmInvestUrl = "https://203.0.113.10:8018/api/pay/invest/confirm";//确认支付
	private String investStatusUrl = "https://203.0.113.10:8018/api/pay/invest/status";//轮询支付
	private ProductPayInfo productPayInfo;
	private WalletPayInfo walletPayInfo;
	private Integer productId;
	private LinearLayout cardLayout;
	private Boolean paySucceeded = Boolean.FALSE;
	/**
	 * Assigned when the code is accepted, and dismissed once polling reaches a final status. The
	 * null check there covers it never having been shown.
	 */
	private PayingDialog confirmDialog;
	private String orderId;
	/**
	 * Starts as the intent extra in onResume, or -1 when absent. It is then overwritten by the
	 * loaded current card and by ProductCardBinder.bindCard.
	 */
	private Integer cardId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_wallet);
		// Must follow setContentView so that the bound ids exist.
		ButterKnife.bind(this);
		initBackView();
		setTitleText("购买");
		// The ProductCardBinder constructor later replaces this listener, and onClick has no case
		// for this id.
		mChooseBankCard.setOnClickListener(this);
		mBankCardAttention.setOnClickListener(this);
		mNext.setOnClickListener(this);
		mQuestion.setOnClickListener(this);
		mCloseSelf.setOnClickListener(this);

		intent = getIntent();
		mInvestAmt.hasFocusable();
		mInvestAmt.isInEditMode();
		// A missing extra gives -1, which toNonNullString sends as "-1".
		productId = intent.getIntExtra("productId", -1);
		orderId = intent.getStringExtra("orderId");
		currentUser = customApp.getCurrentUser();

		// Execution continues after login is started; onResume checks the user again.
		if (currentUser == null) {
			gotoLogin();
		}

		mInvestAmt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Recomputes the profit on every keystroke.
				updateProfit();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}


	/**
	 * 支付请求
	 */

	private void submitInvest() {
		final String investAmount = mInvestAmt.getText().toString();
		// An empty field or a lone "." is rejected here because the amount check parses the text
		// as a double.
		if (StringUtils.isEmpty(investAmount) || investAmount.equals(".")) {
			showToast("投资金额不能为空");
			return;
		}
		if (!checkInvestAmount()) {
			return;
		}
		String url = investUrl;
		if (!StringUtils.isEmpty(orderId)) {
			url = repeatPayUrl;
		}
		// Dismissed in the response handler whatever the result.
		final LoadingDialog loadingDialog = LoadingDialog.showWaiting(this, "请求中...");

		ApiRequest request = new ApiRequest(url, new Response.Listener<ResultData>() {
			@Override
			public void onResponse(ResultData response) {
				handleResult(response);
			}

			public void handleResult(ResultData data) {
				loadingDialog.dismiss();
				if (data.isSucc()) {
					Map dataMap = (Map) data.getData();
					// requestId comes from the "requestid" entry of the response's data map.
					requestId = (String) dataMap.get("requestid");
					showValidateCodeDialog();
				} else {
					showToast(data.getErrMsg());
				}
			}
		});
		// A null productId, cardId or orderId is sent as an empty string.
		request.addParam("productId", toNonNullString(productId));
		request.addParam("cardId", toNonNullString(cardId));
		request.addParam("orderId", toNonNullString(orderId));
		request.addParam("investAmt", investAmount);
		request.addParam("userId", customApp.getCurrentUserId().toString());
		handleRequest(request);
	}


	/**
	 * 短信验证码框
	 */

	private void showValidateCodeDialog() {
		//弹出短信验证码框
		validateCodePopup = new PasswordKeyboard(this, new InputCompleteListener(), "");
		validateCodePopup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		validateCodePopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// Anchored at the top of the wallet_detail_to_buy view, and the resend countdown starts
		// immediately.
		validateCodePopup.showAtLocation((View) findViewById(R.id.wallet_detail_to_buy), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
		validateCodePopup.startCountdown();
		validateCodePopup.setResendListener(new ResendListener());
	}

//	轮询

	private void checkPayStatus() {
		ApiRequest request = new ApiRequest(investStatusUrl, new Response.Listener<ResultData>() {
			@Override
			public void onResponse(ResultData resultData) {
				handleResult(resultData);
			}

			public void handleResult(final ResultData data) {

				String errCode = data.getErrCode();
				// Error codes "2" and "3" send the next poll at once, with no delay. Polling
				// therefore runs back to back until another code arrives, or until onStop cancels
				// the "checkRequest" tag.
				if ("2".equals(errCode) || "3".equals(errCode)) {
					checkPayStatus();
				} else {
					paySucceeded = Boolean.TRUE;
					if (confirmDialog != null) {
						confirmDialog.dismiss();
					}

					Intent intent = new Intent(WalletPayDetailActivity.this, PayCompleteActivity.class);
					if (data.isSucc()) {
						intent.putExtra("isSucc", Boolean.TRUE);
						// The data is turned back into JSON and parsed as PayCompleteResult, so it
						// can travel as an extra.
						intent.putExtra("payCompleteResult", gson.fromJson(gson.toJson(data.getData()), PayCompleteResult.class));
					} else {
						intent.putExtra("isSucc", Boolean.FALSE);
						intent.putExtra("msg", data.getErrMsg());
					}

					startActivity(intent);
				}
			}


		});

		request.addParam("requestid", this.requestId);

		// This tag matches onStop's cancelAll, which is what stops polling.
		request.setTag("checkRequest");
		requestQueue.add(request);
	}
//	发送短信

	private class ResendListener implements PasswordKeyboard.OnResendListener {
		@Override
		public void onResend() {
			sendSmsCode();
		}
	}

	private class InputCompleteListener implements PasswordKeyboard.OnInputCompleteListener {
		@Override
		public void onInputComplete(final PasswordKeyboard keyboard) {
			final String code = keyboard.getInputText();
			ApiRequest request = new ApiRequest(confirmInvestUrl, new Response.Listener<ResultData>() {
				@Override
				public void onResponse(ResultData resultData) {
					handleResult(resultData);
				}

				public void handleResult(ResultData data) {
					if (data.isSucc()) {
						validateCodePopup.dismiss();
						checkPayStatus();
						// The poll has already been sent before this dialog is assigned.
						// checkPayStatus's null check covers a response that arrives first.
						confirmDialog = PayingDialog.showPaying(WalletPayDetailActivity.this);
					} else {
						// A rejected code shows the server message and clears the input, so the
						// user can type it again.
						keyboard.showError(data.getErrMsg());
						keyboard.clearInput();
					}
				}
			});
			request.addParam("requestid", requestId)
					.addParam("validatecode", code);
			request.addParam("userId", customApp.getCurrentUserId().toString());
			handleRequest(request);
		}
	}

	private void sendSmsCode() {
		// A resend only happens once requestId exists, and its response is ignored.
		if (requestId != null) {
			requestHelper = new ApiRequest(sendSmsUrl, new Response.Listener<ResultData>() {
				@Override
				public void onResponse(ResultData resultData) {
					handleResult(resultData);
				}

				public void handleResult(ResultData data) {
				}
			});
			requestHelper.addParam("requestid", requestId);
			handleRequest(requestHelper);
		}
	}


	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so pay info and card are reloaded each time. A
		// missing user finishes the activity.
		currentUser = customApp.getCurrentUser();
		if (currentUser == null) {
			finish();
		}
		intent = getIntent();
		cardId = intent.getIntExtra("cardId", -1);
		// An orderId already read in onCreate is kept, and only an empty one is refilled from the
		// intent.
		if (StringUtils.isEmpty(orderId)) {
			orderId = intent.getStringExtra("orderId");
		}
		loadProductPayInfo();
	}


	private void loadProductPayInfo() {
		String url = investPayUrl;
		if (!StringUtils.isEmpty(orderId)) {
			url = repeatInvestPayUrl;
		}
		final CustomProgressDialog progressDialog = CustomProgressDialog.showProgress(this);
		ApiRequest request = new ApiRequest(url, new Response.Listener<ResultData>() {
			@Override
			public void onResponse(ResultData response) {
				handleResult(response);
			}

			public void handleResult(ResultData data) {
				progressDialog.dismiss();
				// Error code "-2" sends the user to login, and nothing is bound.
				if ("-2".equals(data.getErrCode())) {
					gotoLogin();
				} else if (data.isSucc()) {
					productPayInfo = gson.fromJson(gson.toJson(data.getData()), ProductPayInfo.class);
					Card card = productPayInfo.getCard();
					List<Card> cards = productPayInfo.getOwnCards();
					// Expects a non-null own-card list. The first card marked current there
					// replaces the response's card. For example, if the response card is A and own
					// card B is current, B is bound and cardId becomes B's id.
					for (Card userCard : cards) {
						if (userCard.getIsCurrent()) {
							card = userCard;
							productPayInfo.setCard(card);
							break;
						}
					}
					if (card != null) {
						cardId = card.getId();
					}
					// A new binder is built for each successful load. Its constructor replaces the
					// choose-bar listener, and its onChooseCard opens the card chooser.
					productCardBinder = new ProductCardBinder(WalletPayDetailActivity.this) {
						@Override
						public void onChooseCard() {
							showChooseBankCard();
						}
					};
					handler.post(new Runnable() {
						@Override
						public void run() {
							productCardBinder.bindData(productPayInfo);
						}
					});
				}
			}
		});
		request.addParam("productId", toNonNullString(productId));
		request.addParam("cardId", toNonNullString(cardId));
		request.addParam("orderId", toNonNullString(orderId));
		request.addParam("userId", customApp.getCurrentUserId().toString());
		handleRequest(request);
	}

	/**
	 * Returns "" for null and toString otherwise, so -1 becomes "-1".
	 */
	private String toNonNullString(Object val) {
		if(val == null) return "";
		return val.toString();
	}

	private void gotoLogin() {
		Intent intent = new Intent(WalletPayDetailActivity.this, LoginActivity.class);
		// If LoginActivity is already in the task, CLEAR_TOP removes the activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Only next, question and close_self are handled here. Taps on cp_xz fall through with no
		// effect.
		switch (v.getId()) {
			case R.id.next:
				submitInvest();
				break;
			case R.id.question:
				// question shows the walletDesignatedCard overlay, and close_self hides it again.
				walletDesignatedCard.setVisibility(View.VISIBLE);
				break;
			case R.id.close_self:
				walletDesignatedCard.setVisibility(View.GONE);
				break;
		}
	}

	private void showChooseBankCard() {
		BankCardChooserFragment fragment = new BankCardChooserFragment();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The chooser is added over wallet_detail_to_buy on the back stack, so Back removes it.
		ft.add(R.id.wallet_detail_to_buy, fragment, "ChooseBankCardFragment");
		ft.addToBackStack(null);
		ft.commit();
		onPause();
	}

	public Integer getCardId() {
		return cardId;
	}

	public void setCardId(Integer cardId) {
		this.cardId = cardId;
	}

	public void onBankCardChosen(WalletBankCard bankCard) {
	}

	/**
	 * Reloads by repeating onResume's steps: the user check, cardId from the intent and the
	 * pay-info request.
	 */
	public void refresh() {
		onResume();
	}

	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onStop() {
		// Cancels pending status polls so that polling stops once the screen is no longer visible.
		super.onStop();
		//此页面结束时释放请求资源
		requestQueue.cancelAll("checkRequest");

	}

	/**
	 * Replaced on each successful load and null before the first one.
	 */
	private ProductCardBinder productCardBinder;

	public ProductCardBinder getProductCardBinder() {
		return productCardBinder;
	}

	private void updateProfit() {
		// Does nothing until pay info has loaded.
		if (productPayInfo != null) {
			String buyAmount = mInvestAmt.getText().toString();
			double rate = Double.parseDouble(productPayInfo.getProduct().getRate().toString());
			if (buyAmount.isEmpty() || buyAmount.equals(".")) {
				String youshouyi = "0.00";
				mProfit.setText(youshouyi);
			} else {

				DecimalFormat df = new DecimalFormat("#0.00");
				// The profit is rate times amount divided by 36500. With a rate of 3.65 and an
				// amount of 10000, that gives 1.00. The "#0.00" pattern always gives two decimals,
				// so 0.5 shows as "0.50".
				String shouyi = df.format(rate * Double.parseDouble(buyAmount) / 36500.00);
				mProfit.setText(shouyi + "");
			}
		}
	}

//	判断投资金额是否满足要求

	private boolean checkInvestAmount() {
		// Returns true only when the amount is no more than the remaining amount and is an exact
		// multiple of 100, which includes 0. Each setText below also triggers updateProfit through
		// the text watcher.
		boolean res = false;
		if (productPayInfo == null) {
			return res;
		}
		DecimalFormat df = new DecimalFormat("#");
		String investAmountStr = mInvestAmt.getText().toString();
		double remain = Double.parseDouble(productPayInfo.getRemainAmt().toString());
		if (Double.parseDouble(investAmountStr) > remain) {

			// Concatenating the double keeps a decimal part, so a remaining amount of 5000 is
			// written back as "5000.0".
			mInvestAmt.setText(remain + "");
			showToast("最多可购买" + remain);

		} else if (Double.parseDouble(investAmountStr) % 100 != 0) {
			// The amount is rounded to a whole number, then raised to the next multiple of 100.
			// For example, 250 gives 300, and 1234.6 becomes 1235 and then 1300.
			long amount = Long.parseLong(df.format(Double.parseDouble(investAmountStr)).toString());
			mInvestAmt.setText((amount / 100 + 1) * 100 + "");
			showToast("购买金额必须是100的倍数");
		} else {
			res = true;
		}

		return res;
	}

}
