/*
 * Shows the signed-in user's account page, choosing between a verified layout with masked bank
 * details and an unverified layout with an authentication entry. onStart takes the user cached on
 * CustomApplication. When that user is missing or unverified, loadUserInfo fetches it, writes it
 * back into the shared cache and then posts showAccountPage; otherwise the page is drawn at once.
 * showAccountPage calls setContentView and looks up its views again every time it runs, so the
 * screen reflects the userInfo field at that moment.
 */
package com.welnevik.finance.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.welnevik.finance.R;
import com.welnevik.finance.base.CustomApplication;
import com.welnevik.finance.changebank.ChangeBankActivity;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.entity.UserInfo;
import com.welnevik.finance.recharge.RechargeActivity;
import com.welnevik.finance.ui.HeadMenuActivity;
import com.welnevik.finance.ui.LoadingDialog;
import com.welnevik.finance.utils.ApiRequest;

import java.util.Map;

public class AccountActivity extends HeadMenuActivity {

	private TextView telephoneView;

	private TextView bankNameView;

	private TextView bankCardView;

	private TextView identityView;

	private TextView realNameView;

	private TextView changeBankView;

	private TextView changePasswordView;

	/**
	 * Only the unverified layout assigns authenticationButtonLayout; modifyPasswd is looked up on
	 * both layouts but gets a click handler only when that button exists.
	 */
	private LinearLayout authenticationButtonLayout,modifyPasswdLayout;

	/**
	 * Copy of the cached user, re-read from CustomApplication in every onStart and replaced after
	 * a successful load.
	 */
	private UserInfo userInfo;

	private String userInfoUrl = "https://203.0.113.10:8018/api/user/index";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Re-read on each start, so changes other screens make to the shared cache show up on
		// return; an unverified cached user is always fetched again rather than shown from the
		// cache.
		userInfo = CustomApplication.userInfo;
		if (userInfo == null || !userInfo.getIsVerify()) {
			loadUserInfo();
		} else {
			showAccountPage();
		}
	}

	/**
	 * Fills the verified layout's detail fields, so that layout must already be the content view
	 * because the views are found by id in it.
	 */
	private void bindUserInfo(UserInfo userInfo) {
		this.realNameView = findViewById(R.id.realName);
		this.realNameView.setText(userInfo.getRealName());

		this.identityView = findViewById(R.id.identity);
		this.identityView.setText(userInfo.getIdentity());

		this.bankNameView = findViewById(R.id.tv_bank_name);
		this.bankNameView.setText(userInfo.getBankName());

		this.bankCardView = findViewById(R.id.tv_bank_card);
		String acno = userInfo.getAcno();
		int len = acno.length(); // 计算银行卡号长度
		// Keeps the first and last four characters of the card number, so 1234567890123456 becomes
		// 1234 **** **** 3456; the number needs at least four characters or substring throws.
		this.bankCardView.setText(acno.substring(0,4) + " **** **** " + acno.substring(len-4, len));
	}

	private void showAccountPage() {
		// The verified branch shows the bound details with change-bank and change-password links;
		// the other branch shows only the authentication entry.
		if (this.userInfo != null && this.userInfo.getIsVerify()) {
			setContentView(R.layout.authenticated);
			bindUserInfo(userInfo);

			this.changeBankView = findViewById(R.id.tv_change_bank);
			this.changePasswordView = findViewById(R.id.tv_change_password);

		}else{
			setContentView(R.layout.not_authenticated);
			this.authenticationButtonLayout = findViewById(R.id.authenticationButton);
		}
		initBackButton();
		setTitleText("账户信息");
		 telephoneView = findViewById(R.id.telephone);
		 // Both layouts carry the telephone field, so it is set after either branch.
		 telephoneView.setText(userInfo.getTelephone());
		 modifyPasswdLayout = findViewById(R.id.modifyPasswd);
		if (changeBankView != null) {
			changeBankView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AccountActivity.this, ChangeBankActivity.class);
					intent.putExtra("status",1);
					startActivity(intent);
				}
			});
		}
		if (changePasswordView != null) {
			changePasswordView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AccountActivity.this, ChangepasswordActivity.class);
					startActivity(intent);
				}
			});
		}
		// The authentication entry opens RechargeActivity; the password row's listener is nested
		// here, so it is attached only on the unverified layout.
		if(authenticationButtonLayout != null){
			authenticationButtonLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AccountActivity.this, RechargeActivity.class);
					startActivity(intent);
				}
			});
			if(modifyPasswdLayout != null){
				modifyPasswdLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(AccountActivity.this, ChangepasswordActivity.class);
						startActivity(intent);
					}
				});
			}
		}
	}

	private void loadUserInfo() {
		final LoadingDialog loadingDialog = LoadingDialog.showWaiting(this);
		ApiRequest request = new ApiRequest(userInfoUrl, new Response.Listener() {
			@Override
			public void onResponse(Object o) {
				ResultData resultData = (ResultData) o;
				handleResult(resultData);
			}
			public void handleResult(ResultData resultData) {
				// Dismissed first so the dialog closes on both success and failure.
				loadingDialog.dismiss();
				try {
					if (resultData.isSucc()) {
						Map<String, Object> data = (Map<String, Object>)resultData.getData();
						Object object = data.get("userInfo");
						// Round-trips the map entry through JSON so Gson can turn the generic map
						// into a typed UserInfo.
						userInfo = gson.fromJson(gson.toJson(object), UserInfo.class);
						CustomApplication.userInfo = userInfo;
						// The redraw is posted through the handler instead of being called inline,
						// so the layout change runs from the handler's message queue.
						handler.post(new Runnable() {
							@Override
							public void run() {
								showAccountPage();
							}
						});
					} else {
						// On failure only a toast is shown, and this path never calls
						// setContentView.
						showToast(resultData.getErrMsg());
					}
				} catch (Exception ex) {
				}
			}
		});
		
		// The server picks the user by this userId parameter.
		request.addParam("userId",this.app.getCurrentUserId().toString());
		sendRequest(request);
	}
}
