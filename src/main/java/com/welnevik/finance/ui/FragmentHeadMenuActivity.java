/*
 * Base for support-library pages with a header bar, built on BaseManagerActivity. Its header
 * helpers need initBackView to run after setContentView. As a RequestCallback, it adds any request
 * passed to handleRequest to the shared static Volley queue. Requests added this way carry no page
 * tag, so nothing here cancels them when the page pauses.
 */
package com.welnevik.finance.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.welnevik.finance.R;
import com.welnevik.finance.base.CustomApplication;
import com.welnevik.finance.base.RequestCallback;
import com.welnevik.finance.utils.ApiRequest;
import com.google.gson.Gson;

public class FragmentHeadMenuActivity extends BaseManagerActivity implements RequestCallback{

    protected RelativeLayout backLayout;
    protected TextView title;
    protected TextView backText;
    protected ImageView backIcon;

    protected RequestQueue requestQueue;
    protected CustomApplication customApp;

    protected ApiRequest requestHelper;

    protected Gson gson = new Gson();
    protected Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casts the same application object to CustomApplication as well, so the application must
        // work as both this and ActivityManagerApplication.
        customApp = (CustomApplication) getApplication();
        requestQueue = CustomApplication.requestQueue;
    }

    /**
     * Keeps fields a subclass has already set and looks up only the missing ones; a layout without
     * headBackBtn makes this throw.
     */
    protected void initBackView() {
        if (backText == null) {
            backText = findViewById(R.id.backText);
        }
        if (backIcon == null) {
            backIcon = findViewById(R.id.backIcon);
        }
        backLayout = findViewById(R.id.coloback);
        findViewById(R.id.headBackBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 设置头标题文本
     *
     * @param text
     */
    protected void setTitleText(String text) {
        // Looks the title up on each call, so it works without initBackView.
        TextView titleView = findViewById(R.id.titleText);
        titleView.setText(text);
    }

    /**
     * 设置头返回按钮文本
     *
     * @param text
     */
    protected void setBackText(String text) {
        backText.setText(text);
    }

    /**
     * 隐藏返回按钮
     */
    protected void hideBackIcon() {
        backIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * 隐藏返回文本按钮
     */
    protected void hideBackText() {
        backText.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置头部背景
     */
    protected void setHeadBackground(){
        backLayout.setBackgroundResource(R.color.darkSkyBlue);
    }

    @Override
    public void handleRequest(Request request) {
        requestQueue.add(request);
    }
}
