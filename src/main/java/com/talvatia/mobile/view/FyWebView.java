/*
 * WebView used to host the payment pages, with JavaScript and DOM storage turned on.
 */
package com.talvatia.mobile.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Description: 支付页面WebView，开启JavaScript与DOM存储
 */
public class FyWebView extends WebView {

	@SuppressLint("SetJavaScriptEnabled")
	public FyWebView(Context context) {
		super(context);
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// Text served without a declared charset is decoded as UTF-8.
		settings.setDefaultTextEncodingName("UTF-8");
	}
}
