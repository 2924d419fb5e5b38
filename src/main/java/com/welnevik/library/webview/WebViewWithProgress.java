/*
 * Web view that builds its own horizontal progress bar in the constructor and adds it as a child
 * placed at the top-left corner, as wide as the view. Callers reach the bar through getProgressBar
 * and set its progress on a scale of 0 to 100.
 */
package com.welnevik.library.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * WebView with a thin horizontal progress bar along its top edge. The page owner moves the bar
 * from its WebChromeClient through getProgressBar().
 */
public class WebViewWithProgress extends WebView {
    private static final int BAR_HEIGHT_DP = 3;
    private ProgressBar progressBar;

    public WebViewWithProgress(Context context) {
        // Delegates so that both construction paths create and add the bar.
        this(context, null);
    }

    public WebViewWithProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // Converts 3 dp to pixels, rounding to nearest: at density 2.0 this is 3 × 2 + 0.5 = 6.5,
        // which truncates to 6.
        int height = (int) (BAR_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, 0));
        addView(progressBar);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }
}
