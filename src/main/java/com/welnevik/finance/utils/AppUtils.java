package com.welnevik.finance.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import com.welnevik.finance.base.CustomApplication;

public class AppUtils {

    public static String getAppKey(Activity context) {
        CustomApplication app = (CustomApplication) context.getApplication();
        return app.accessToken;
    }


    public static Integer getUserId(Activity context) {
        CustomApplication app = (CustomApplication) context.getApplication();
        return app.getCurrentUser().getId();
    }

    public static int[] getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int[] result = new int[2];
        result[0] = wm.getDefaultDisplay().getWidth();
        result[1] = wm.getDefaultDisplay().getHeight();
        return result;
    }
}
