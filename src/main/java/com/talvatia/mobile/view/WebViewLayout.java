/*
 * Root layout of the payment page, filled entirely by a single FyWebView that callers reach
 * through getWebView.
 */
package com.talvatia.mobile.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Description: 支付页面根布局，铺满一个FyWebView
 */
public class WebViewLayout extends FrameLayout {

	private final FyWebView webView;

	public WebViewLayout(Context context) {
		super(context);
		webView = new FyWebView(context);
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public FyWebView getWebView() {
		return webView;
	}
}
