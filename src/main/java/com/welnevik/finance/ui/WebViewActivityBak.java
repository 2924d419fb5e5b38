/*
 * Activity that loads the intent's url in a plain WebView, with GET or, when the data extra is
 * present, with a UTF-8 POST body. It sets the header title from the title extra. While a page
 * loads it shows a CustomProgressDialog and disables the WebView, then removes the dialog and
 * enables the WebView again when the page finishes. All link navigation stays inside the same
 * WebView.
 */
package com.welnevik.finance.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welnevik.finance.R;
import com.welnevik.finance.utils.StringUtils;

import java.io.UnsupportedEncodingException;

public class WebViewActivityBak extends HeadMenuActivity implements FreshenList.RefreshListener{

    private WebView webView;
    private Intent intent;
    private CustomProgressDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);

        initBackButton();

        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);

        intent = getIntent();
        String title = intent.getStringExtra("title");
        // A missing or empty title extra sets an empty header title.
        if (!StringUtils.isEmpty(title)) {
            setTitleText(title);
        } else {
            setTitleText("");
        }

        String data = intent.getStringExtra("data");
        String url = intent.getStringExtra("url");

        if (StringUtils.isEmpty(data)) {
            webView.loadUrl(url);
        } else {
            try {
                webView.postUrl(url, data.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                // The null check shows only one dialog at a time, even when several page starts
                // come before a finish.
                if (loadingDialog == null) {
                    loadingDialog = CustomProgressDialog.showProgress(WebViewActivityBak.this);
                    webView.setEnabled(false);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Clearing the field lets the next page start open a new dialog; the WebView is
                // enabled again only when a showing dialog was dismissed.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                    webView.setEnabled(true);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });
        findViewById(R.id.headBackBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onRefresh() {

    }

}
