/*
 * Minimal base that keeps the activity in the application's activity list from creation to
 * destruction. It reports session resume and pause to MobclickAgent, without page names.
 */
package com.welnevik.finance.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.welnevik.finance.base.ActivityManagerApplication;
import com.umeng.analytics.MobclickAgent;

public class BaseManagerActivity extends FragmentActivity{

    protected ActivityManagerApplication app;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast still throws if the application is another class; the null check only covers
        // getApplication returning null.
        app = (ActivityManagerApplication) getApplication();
        if (app != null) {
            app.pushActivity(this);
        }
        Log.e("ClassName", getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (app != null) {
            app.finishActivity(this);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
