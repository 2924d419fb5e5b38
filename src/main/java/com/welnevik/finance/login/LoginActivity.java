/*
 * Drives the first login screen by copying the user name and password fields into fields on every
 * keystroke, enabling the login button once both pass its checks, and posting them with the
 * captcha text and device details to the login endpoint. Focus changes on the user name and failed
 * logins both ask the server, through checkBadCount, whether this account now needs a captcha.
 * When it does, the captcha row is shown and an image is fetched. A successful login stores the
 * parsed User on the application and then either opens the main tab or closes the screen,
 * depending on the source extra. Device details are set only by the permission result callback.
 */
package com.welnevik.finance.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.welnevik.finance.R;
import com.welnevik.finance.base.CustomApplication;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.entity.User;
import com.welnevik.finance.image.ImageLoaderManager;
import com.welnevik.finance.network.HttpUtil;
import com.welnevik.finance.register.ForgetPasswordActivityNew;
import com.welnevik.finance.register.RegisterActivtity;
import com.welnevik.finance.ui.HeadMenuActivity;
import com.welnevik.finance.ui.MainTabActivity;
import com.welnevik.finance.utils.ApiRequest;
import com.welnevik.finance.utils.RegexUtils;
import com.welnevik.finance.utils.RequestUtils;

import java.util.Map;

public class LoginActivity extends HeadMenuActivity implements
		ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {

	/**
	 * Endpoint that checkBadCount asks whether the captcha row must be shown for an account.
	 */
	private static final String checkUrl = "https://203.0.113.10:8018/api/checkbadcount";

	private View userNameRegion;
	private EditText userNameInput;
	private View passwordRegion;
	private EditText passwordInput;
	private View loginButtonRegion;
	private TextView loginButton;
	private LinearLayout registerView;
	private TextView forgetPasswordView;

	private LinearLayout codeRegion;
	private EditText captchaInput;
	private NetworkImageView captchaImage;

	private String loginUrl = "https://203.0.113.10:8018/api/pclogin";
	private String captchaUrl = "https://203.0.113.10:8018/api/captcha/getImage";
	/**
	 * Read from the launching intent in initViews; jumpAfterLogin compares it to choose where to
	 * go after a successful login.
	 */
	private String source;
	/**
	 * Both values start empty so updateLoginButton can trim them before anything has been typed;
	 * the text watchers keep them in step with the inputs.
	 */
	private String userNameValue = "";
	private String passwordValue = "";

	/**
	 * Gate for login(): only updateLoginButton changes it, so taps on the button do nothing until
	 * both fields pass its checks.
	 */
	private Boolean canLogin = false;
	/**
	 * Stays null until onRequestPermissionsResult runs, the only place it is assigned.
	 */
	private Map<String, String> deviceParams;

	/**
	 * Set to true once the server reports a captcha is needed; nothing here sets it back to false.
	 */
	private boolean captchaRequired;

	/**
	 * Replaced with a fresh random id from RequestUtils on every loadCaptcha call.
	 */
	private String captchaKey;

	/**
	 * Read from the captcha input when the request is built and sent as validateCode, so it is
	 * empty unless the user typed into that field.
	 */
	private String captchaCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_on);
		initBackButton();
		initViews();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs every time the screen becomes visible, so the header shows the cancel text and an
		// empty title even after returning from another activity.
		hideBackIcon();
		setBackText("取消");
		setTitleText("");
	}

	private void initViews() {
		source = getIntent().getStringExtra("source");
		userNameRegion = findViewById(R.id.userNameRegion);
		userNameInput = findViewById(R.id.userName);
		passwordRegion = findViewById(R.id.passwdRegion);
		passwordInput = findViewById(R.id.passwd);
		loginButtonRegion = findViewById(R.id.loginBtnRegion);
		registerView = findViewById(R.id.zhuce);
		forgetPasswordView = findViewById(R.id.wjimima);
		loginButton = findViewById(R.id.loginBtn);

		codeRegion = findViewById(R.id.loginCodeView);
		captchaInput = findViewById(R.id.imgCodeView);
		captchaImage = findViewById(R.id.code_img);

		forgetPasswordView.setOnClickListener(this);
		registerView.setOnClickListener(this);
		loginButtonRegion.setOnClickListener(this);
		captchaImage.setOnClickListener(this);

		// Fires on both gaining and losing focus, so every focus change sends a server check using
		// the name as last typed.
		userNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				checkBadCount(userNameValue);
			}
		});
		userNameInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Reads the whole field instead of using s, then re-evaluates the button against
				// the current password.
				String tempValue = userNameInput.getText().toString();
				if (tempValue != null) {
					userNameValue = tempValue;
				}

				updateLoginButton(userNameValue, passwordValue);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		passwordInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Same as the user name watcher, so either field's change updates canLogin using
				// both stored values.
				String tempValue = passwordInput.getText().toString();
				if (tempValue != null) {
					passwordValue = tempValue;
				}

				updateLoginButton(userNameValue, passwordValue);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void updateLoginButton(String userNameAccount,
			String passwordAccount) {
		// The user name must be non-blank after trimming, and the trimmed password must pass
		// matchesRegex against the 6-to-16 character pattern; both conditions are needed to enable
		// login.
		if (RegexUtils.isNotEmpty(userNameAccount.trim())
				&& RegexUtils.matchesRegex(passwordAccount.trim(),
				"(.){6,16}")) {
			loginButtonRegion
					.setBackgroundResource(R.drawable.light_blue_background);
			loginButton.setTextColor(loginButton.getResources().getColor(
					R.color.whites));
			canLogin = true;
		} else {
			loginButtonRegion.setBackgroundResource(R.drawable.cheek_background);
			canLogin = false;
		}
	}

	private void jumpAfterLogin() {
		// Only the mdofyPwd source opens the main tab on its home page; any other source,
		// including a missing one, just closes this screen and returns to the caller.
		if ("mdofyPwd".equals(source)) {
			Intent intent = new Intent(LoginActivity.this, MainTabActivity.class);
			intent.putExtra("mainTab", "首页");
			startActivity(intent);
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 不做任何处理，屏蔽Back键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.loginBtnRegion:
				login();
				break;
			case R.id.zhuce:
				Intent intent = new Intent(LoginActivity.this, RegisterActivtity.class);
				// Exactly one flag set forwards it (plus the product id, default -1) and finishes
				// this screen; with both or neither set, registration opens on top and this screen
				// stays in the stack.
				boolean fromUserCenter = getIntent().getBooleanExtra("fromUserCenter", false);
				boolean fromProductDetail = getIntent().getBooleanExtra("fromProductDetail", false);
				if (fromUserCenter && !fromProductDetail) {
					intent.putExtra("fromUserCenter", true);
					startActivity(intent);
					finish();
				} else if (fromProductDetail && !fromUserCenter) {
					intent.putExtra("fromProductDetail", true);
					intent.putExtra("productId", getIntent().getIntExtra("productId", -1));
					startActivity(intent);
					finish();
				} else {
					startActivity(intent);
				}
				break;
			case R.id.wjimima:
				startActivity(new Intent(LoginActivity.this, ForgetPasswordActivityNew.class));
				break;
			case R.id.code_img:
				loadCaptcha();
				break;
			default:
				break;
		}

	}

	// 登录
	private void login() {
		// Taps are ignored while canLogin is false.
		if (canLogin) {
			ApiRequest apiRequest = new ApiRequest(loginUrl,
					new Response.Listener<ResultData>() {
						@Override
						public void onResponse(ResultData response) {
							if (response.isSucc()) {
								// The success payload is treated as a map with a user entry; it is
								// round-tripped through JSON to turn the loosely typed map into a
								// User.
								Map dataMap = (Map) response.getData();
								Object userObj = dataMap.get("user");
								User user = gson.fromJson(gson.toJson(userObj),
										User.class);

								app.setUser(user);
								jumpAfterLogin();
							} else {
								// 请求验证码
								checkBadCount(userNameValue);
								Toast.makeText(LoginActivity.this,
										response.getErrMsg(), Toast.LENGTH_SHORT)
										.show();
							}
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Transport errors are only logged; no message is shown to the user.
							if (error != null) {
								Log.d("LOGIN", "Error: " + error + ">>"
										+ error.getCause() + ">>"
										+ error.getMessage());
							}
						}
					});

			// param
			captchaCode = captchaInput.getText().toString();
			apiRequest.addParam("userName", userNameValue);
			apiRequest.addParam("passwd", passwordValue);
			apiRequest.addParam("validateCode", captchaCode);
			// Device details are added last; any exception while adding them is logged and the
			// request is still sent.
			try {
				apiRequest.addParams(deviceParams);
			} catch (Exception e) {
				Log.e("CrashHandler", "Can not find packageName");
			}

			sendRequest(apiRequest);
		}
	}

	private void loadCaptcha() {
		// The image URL built below is keyed by the current user name, not by captchaKey.
		captchaKey = RequestUtils.generateRandomId();
		try {
			// Any exception thrown while requesting the image is ignored.
			ImageLoaderManager.getInstance(CustomApplication.requestQueue)
					.displayImage(this.captchaImage,
							captchaUrl + "?" + "key=" + userNameValue);
		} catch (Exception e) {

		}
	}

	// 校验用户
	private void checkBadCount(String account) {
		// Assigns the shared apiRequest field, so each check replaces the previous request object,
		// and no error listener is supplied.
		apiRequest = new ApiRequest(checkUrl,
				new Response.Listener<ResultData>() {
					@Override
					public void onResponse(ResultData response) {
						if (response.isSucc()) {
							Map dataMap = (Map) response.getData();
							// Both casts assume the keys hold Booleans; the row is shown only when
							// check and isexist are both true.
							boolean check = (Boolean) (dataMap.get("check"));
							Log.w("CHECK", String.valueOf(check));

							boolean isExist = (Boolean) (dataMap.get("isexist"));
							Log.w("ISEXIST", String.valueOf(isExist));

							if (check && isExist) {
								captchaRequired = true;
								codeRegion.setVisibility(View.VISIBLE);
								loadCaptcha();
							} else {
								// Any other answer hides the row again, while captchaRequired
								// keeps whatever value it already had.
								codeRegion.setVisibility(View.GONE);
							}
						}
					}
				});
		// param
		apiRequest.addParam("userName", account);
		sendRequest(apiRequest);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Device info is collected from the grant results here and becomes the device parameters
		// sent with later logins.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		deviceParams = HttpUtil.collectDeviceInfoResult(this, requestCode,
				grantResults);
	}

}
