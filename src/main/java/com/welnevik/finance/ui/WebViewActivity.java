/*
 * Activity that shows a page given in its intent extras inside a WebView with a progress bar. It
 * loads the page with GET, or with POST when the data extra is set. For the app's own two hosts it
 * adds the logged-in user's id and access token to URLs: on the first load, on every in-page
 * navigation, and on the URLs passed along in alert, prompt and page events. The chrome client
 * puts the page title in the header, hides the progress bar past 70 percent and sends the page's
 * file-chooser requests to the system image picker. The result of that picker comes back through
 * onActivityResult.
 */
package com.welnevik.finance.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.welnevik.finance.R;
import com.welnevik.finance.base.JsBridge;
import com.welnevik.finance.utils.StringUtils;
import com.welnevik.library.webview.WebViewWithProgress;
import com.welnevik.library.webviewbridge.JsBridgeChromeClient;

import java.io.UnsupportedEncodingException;

public class WebViewActivity extends HeadMenuActivity implements FreshenList.RefreshListener {
    private WebViewWithProgress webView;
    ProgressBar progressBar;

    String userId,accessToken;
    private Intent intent;
    /**
     * Holds the page's pending upload callback from the chooser request until onActivityResult
     * answers it.
     */
    ValueCallback<Uri> filePathCallback;
    /**
     * The request code shared by openImagePicker and onActivityResult to recognise the picker's
     * result.
     */
    int fileChooserRequestCode = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout_index);

        initBackButton();

        webView = findViewById(R.id.wv);
        progressBar = webView.getProgressBar();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);

        webView.setWebChromeClient(new BridgeChromeClient("JsBridge",JsBridge.class));
        intent = getIntent();

        String title = intent.getStringExtra("title");
        // If no user is logged in, userId and accessToken stay null and are added to URLs as the
        // literal text "null".
        if (app.getCurrentUser() != null) {
            accessToken = app.getCurrentUser().getAccessToken();
            userId=app.getCurrentUserId()+"";
        }

        String data = intent.getStringExtra("data");
        String url = appendUserParams(getIntent().getStringExtra("url"));

        // With no data extra the page is loaded with GET. Otherwise the data's UTF-8 bytes are
        // sent as a POST body. Every Java platform must support UTF-8, so the catch below is not
        // reached in practice.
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
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Only the value passed to the base implementation changes; the page that is
                // loading stays as it is.
                url = appendUserParams(url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                url = appendUserParams(url);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                url = appendUserParams(url);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The callback is answered with null when the picker is cancelled or returns no data, and
        // then cleared. This way each chooser request gets exactly one answer and later results
        // with the same code are ignored.
        if (requestCode == fileChooserRequestCode && filePathCallback != null) {
            filePathCallback.onReceiveValue(resultCode == RESULT_OK && data != null ? data.getData() : null);
            filePathCallback = null;
        }
    }

    /**
     * Uses fileChooserRequestCode so onActivityResult can pass the chosen image to the stored
     * callback.
     */
    public void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, fileChooserRequestCode);
    }

    /**
     * Sends the toast to the UI thread, so callers on other threads, such as JavaScript interface
     * calls, can use it.
     */
    void showToastOnUiThread(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Returns the URL unchanged unless its host is one of the app's two own hosts. Otherwise it
     * adds the user parameters with "&" if the URL already has a query, or with "?" if it has
     * none. For example, "/page" becomes "/page?userId=7&accessToken=t", and "/page?a=1" becomes
     * "/page?a=1&userId=7&accessToken=t".
     */
    private String appendUserParams(String url) {
        String host = Uri.parse(url).getHost();
        if (!"203.0.113.10".equals(host) && !"203.0.113.1".equals(host)) {
            return url; // 用户参数只带给本应用自己的页面
        }
        if (url.indexOf("?") != -1) {
            url += "&userId=" + userId + "&accessToken=" + accessToken;
        } else {
            url += "?userId=" + userId + "&accessToken=" + accessToken;
        }
        return url;
    }

    class BridgeWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null && url.contains("jsbridge://")) {
                url = appendUserParams(url);
                showToastOnUiThread(url);
                return true;
            } else{
                url = appendUserParams(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    }
    /**
     * Registers the JsBridge class under the name "JsBridge" through its parent class and handles
     * the WebView's file, dialog, progress and title events.
     */
    public class BridgeChromeClient extends JsBridgeChromeClient {

        public BridgeChromeClient(String name, Class jsInterface) {
            super(name, jsInterface);
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile,
                                    String accept, String capture) {
            handleFileChooser(uploadFile);
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String accept) {
            handleFileChooser(uploadFile);
        }

        /**
         * Only the most recent callback is kept; a second request before a result arrives replaces
         * the first.
         */
        public void handleFileChooser(ValueCallback<Uri> uploadFile) {
            filePathCallback = uploadFile;
            openImagePicker();
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, appendUserParams(url), message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // For example, 45 shows the bar at 45, and 80 hides it; the bar reappears if a new
            // load reports 70 or less.
            if (newProgress > 70) {
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                if (progressBar.getVisibility() == View.INVISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, appendUserParams(url), message, defaultValue, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The header shows the page's own title, not the title extra from the intent.
            setTitleText(title);
        }
    }

    class JsBridgeInterface {
        Context context;
        public JsBridgeInterface(Context context) {
            this.context = context;
        }
        @JavascriptInterface
        public void toast(String message) {
            if (message != null) {
                showToastOnUiThread(message);
            }
        }

        @JavascriptInterface
        public void checkLogin() {
            if (app.getCurrentUser() == null) {
                Toast.makeText(app, "未登录", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(app, "已经登录\n" + app.getCurrentUser().toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }


}
