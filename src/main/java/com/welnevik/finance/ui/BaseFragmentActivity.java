/*
 * Base for support-library activities that registers itself with the application's activity list
 * and offers header helpers, toasts and a lazily built loading dialog. It sends network requests
 * through the shared Volley queue. Requests sent with addRequest are tagged with the page name,
 * and onPause cancels everything under that tag, so pending responses for a page are dropped once
 * it leaves the foreground. The header helpers depend on initBackView having run after the layout
 * is set.
 */
package com.welnevik.finance.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.welnevik.finance.R;
import com.welnevik.finance.base.ActivityManagerApplication;
import com.welnevik.finance.base.CustomApplication;
import com.welnevik.finance.utils.ApiRequest;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

public class BaseFragmentActivity extends FragmentActivity {

    protected TextView backText;
    protected ImageView backIcon;
    protected TextView titleText;

    protected LinearLayout backLayout;

    protected RequestQueue requestQueue;
    protected CustomApplication app;

    protected ApiRequest requestHelper;

    private CustomProgressDialog dialog;

    protected Gson gson = new Gson();
    protected Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the static queue held by CustomApplication, so all pages share one queue, and it
        // must already be set when addRequest or onPause runs.
        requestQueue = CustomApplication.requestQueue;
        app = (CustomApplication) getApplication();
        ((ActivityManagerApplication) getApplication()).pushActivity(this);// 添加到activity列表中管理

        Log.e("ClassName", getClass().getName());
    }

    /**
     * Fields a subclass has already assigned are kept and only missing ones are looked up; the
     * layout must contain headBackBtn or this throws.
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
        // Looks the view up on every call instead of using the titleText field, so it works even
        // without initBackView.
        TextView titleText = findViewById(R.id.titleText);
        titleText.setText(text);
    }

    /**
     * 设置头返回按钮文本
     *
     * @param text
     */
    protected void setBackText(String text) {
        // Needs initBackView to have filled backText first; hideBackIcon and hideBackText have the
        // same requirement for their fields.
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
        backLayout.setBackgroundResource(R.color.greyishBrown3);
    }


    protected String getPageName() {
        return this.getClass().getCanonicalName();
    }

    /**
     * Tags the request with the page name so onPause can cancel it; a request added from a
     * subclass is tagged with that subclass's canonical name.
     */
    protected void addRequest(ApiRequest request) {
        request.setTag(getPageName());
        requestQueue.add(request);
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg,
                Toast.LENGTH_SHORT).show();
    }

    protected void showLoading() {
        // The first call creates the dialog through CustomProgressDialog.showProgress; later calls
        // show the same instance again, and hideLoading does nothing before the first call.
        if (dialog == null) {
            dialog = CustomProgressDialog.showProgress(this);
        } else {
            dialog.show();
        }

    }

    protected void hideLoading() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ActivityManagerApplication) getApplication()).finishActivity(this);// activity结束时从列表中移除
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops pending requests tagged with this page's name, so their callbacks do not run after
        // the page leaves the foreground.
        requestQueue.cancelAll(getPageName());
        MobclickAgent.onPause(this);
    }
}
