/*
 * Base for plain activities that keeps each instance in the application's activity list from
 * creation to destruction. On resume and pause it reports page and session timing to StatService
 * and MobclickAgent.
 */
package com.welnevik.finance.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.baidu.mobstat.StatService;
import com.welnevik.finance.base.ActivityManagerApplication;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ActivityManagerApplication) getApplication()).pushActivity(this);// 添加到activity列表中管理
        Log.e("ClassName", getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ActivityManagerApplication) getApplication()).finishActivity(this);// activity结束时从列表中移除
    }

    @SuppressWarnings("static-access")
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        // The page is named by the simple class name, so each subclass is tracked as its own page,
        // and onPause must end it under the same name.
        MobclickAgent.onPageStart(this.getClass().getSimpleName()); //统计页面
        MobclickAgent.onResume(this);

    }

    @SuppressWarnings("static-access")
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName()); // 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }

}
