/*
 * Hosts the payment web page. The URL comes from the KEY_URL intent extra, and a PayJsBridge is
 * exposed to page scripts under PayJsBridge.appName. The bridge calls back into this activity,
 * which answers by running JavaScript through loadUrl. The result callbacks report to
 * CardPayManager.callback when it is set, then finish only this screen.
 */
package com.talvatia.mobile.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvatia.mobile.CardPayManager;
import com.talvatia.mobile.bridge.PayJsBridge;
import com.talvatia.mobile.model.PayRequest;
import com.talvatia.mobile.util.DialogUtil;
import com.talvatia.mobile.view.FyWebView;
import com.talvatia.mobile.view.WebViewLayout;

@TargetApi(19)
@SuppressLint("NewApi")
public final class FyWebActivity extends FyBaseActivity implements PayJsBridge.PayCallback {
	public final static String KEY_URL = "key_url";
	private WebViewLayout layout;
	private FyWebView webView;
	private PayJsBridge jsBridge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layout = new WebViewLayout(this);
		setContentView(layout);
		initWebView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The check repeats on every resume, so losing the network while paused shows a toast and
		// closes the screen.
		if (!checkNetwork()) {
			finish();
		}
	}

	private void initWebView() {
		webView = layout.getWebView();
		WebSettings settings = webView.getSettings();
		settings.setAllowFileAccessFromFileURLs(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE); 
		jsBridge = new PayJsBridge(this);

		jsBridge.setCallback(this);

		webView.addJavascriptInterface(jsBridge, PayJsBridge.appName);
		// The intent must carry extras with a KEY_URL entry; if getExtras returns null, this line
		// throws.
		webView.loadUrl(getIntent().getExtras().getString(KEY_URL));
		webView.setWebViewClient(new WebViewClient(){

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书校验失败时不继续加载
				handler.cancel(); 
			}

		});
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is sent to the page's PageManager.back function and the key is consumed, so the key
		// alone never closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onTagReady("PageManager.back");
			return true;
		}

		return false;
	}

	@Override
	public void onTagReady(String tag) {
		// For the tag "PageManager.back", this loads "javascript:PageManager.back()".
		webView.loadUrl("javascript:" + tag + "()");
	}

	@Override
	public void onStatusChanged(String tag, boolean enabled) {
		webView.loadUrl("javascript:" + tag + "(" + enabled + ")");
	}

	@Override
	public void onCallbackResult(String tag, String json) {
		// Only tags that pass isJsFunctionName are run, and the JSON goes through quoteJs before
		// it enters the argument list. Any other tag is dropped without notice.
		if (PayJsBridge.isJsFunctionName(tag)) {
			webView.loadUrl("javascript:" + tag + "(" + PayJsBridge.quoteJs(json) + ")");
		}
	}

	@Override
	public void executeJs(String js) {
		webView.loadUrl(js);
	}

	/**
	 * 放弃支付提示
	 */
	@Override
	public void showCancelDialog() {
		super.showCancelDialog();
	}

	/**
	 * 支付成功回调
	 */
	@Override
	public void onPayComplete() {
		// Reports CODE_SUCCESS with the shared PayRequest bundle. The cancel dialog clears the
		// whole stack, but this path finishes only this activity.
		if(CardPayManager.callback!=null){
			CardPayManager.callback.onPayResult(CardPayManager.CODE_SUCCESS, CardPayManager.MSG_PAY_SUCCESS,
					PayRequest.getInstance().getBundle());
		}
		FyWebActivity.this.finish();
	}

	@Override
	public void onExit(String errMsg) {
		// A null, empty or whitespace-only message skips the dialog and finishes at once.
		// Otherwise the screen closes only when the dialog button is pressed.
		if (errMsg != null && errMsg.trim().length() != 0) {
			DialogUtil.showDialog(this, errMsg, "支付失败",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
		} else {
			finish();
		}
	}

	@Override
	public void onPaySuccess(String data) {
		// Hands the raw data string to onResult instead of onPayResult.
		if (CardPayManager.callback != null) {
			CardPayManager.callback.onResult(data);
		}
		finish();
	}
}
