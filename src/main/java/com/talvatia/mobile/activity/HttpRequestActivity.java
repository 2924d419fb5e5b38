/*
 * Base class for screens that send HTTP requests. Each request is posted through HttpRequester
 * with an activity as the HttpCallback, and a failed request ends in a message dialog.
 */
package com.talvatia.mobile.activity;

import android.os.Bundle;

import com.talvatia.mobile.http.HttpCallback;
import com.talvatia.mobile.http.HttpRequester;
import com.talvatia.mobile.http.HttpResponseData;
import com.talvatia.mobile.util.DialogUtil;

import java.util.HashMap;

/**
 * Activity for HttpRequest
 */
public abstract class HttpRequestActivity extends FyBaseActivity implements HttpCallback {
	protected enum REQUEST_TYPE {
		QUERY, PAY
	}

	protected REQUEST_TYPE requestType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onRequestFailed(HttpResponseData data) {

		String errMsg = "";
		// A status code of 0 is shown as a network problem. Any other code is appended to the
		// message, so a code of 500 ends the text with 500.
		if (data.getStatusCode() == 0) {
			errMsg = "请求失败，网络不给力";
		} else {
			errMsg = "请求失败，错误代码:" + data.getStatusCode();
		}
		DialogUtil.showMessage(this, errMsg);
	}

	protected final void sendRequest(String url, HashMap<String, String> params,
			HttpRequestActivity activity, String type) {

		// Nothing is sent when checkNetwork fails, because that method has already shown its
		// toast.
		if(this.checkNetwork())
			HttpRequester.postXml(url, params, activity);
	}

}
