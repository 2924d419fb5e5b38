/*
 * Base Application that keeps one static stack of activities, shared by every instance and
 * subclass, so screens can be finished one at a time, by class, or all together, and the process
 * can exit. The stack is created lazily by pushActivity, so every other method needs at least one
 * push first. onCreate also starts the Testin agent before subclasses run their own setup.
 */
package com.welnevik.finance.base;

import android.app.Activity;
import android.app.Application;

import com.testin.agent.TestinAgent;

import java.util.Stack;

/*
 * Activity 管理
 */
public class ActivityManagerApplication extends Application {

    /**
     * Static, so CustomApplication and every other reference see the same stack. It stays null
     * until the first pushActivity.
     */
    private static Stack<Activity> activityStack;//activity 栈

    @Override
    public void onCreate() {
        super.onCreate();

        // 初始化Testin，第一个参数是APPKEY，第二个参数是渠道名称
        TestinAgent.init(this, "YOUR_TESTIN_APP_KEY", "DEVELOPER_TEST");
        TestinAgent.setLocalDebug(true);

    }

    /**
     * 添加Activity到堆栈
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public Activity currentActivity() {
        // Throws NoSuchElementException when the stack is empty.
        return activityStack.lastElement();
    }

    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    public void finishCurrentActivity() {
        Activity activity = activityStack.lastElement();
        finishActivity(activity);
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removed before finish() so the stack no longer holds the finished activity.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivitiesOfClass(Class<?> cls) {
        int activitySize = activityStack.size();
        for (int i = 0; i < activitySize; i++) {
            if (activityStack.get(i).getClass().equals(cls)) {
                finishActivity(activityStack.get(i));
                // Removing shifts later entries left, so the index steps back to recheck the same
                // slot. Example: with [A, B, B, C] and class B, index 1 removes the first B,
                // giving [A, B, C]. Index 1 is checked again and the second B goes, leaving [A, C]
                // with size 2, and the loop ends.
                i--;
                activitySize--;
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivities() {
        int activitySize = activityStack.size();
        for (int i = 0; i < activitySize; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        // The loop only calls finish(). Entries are dropped here in one step, so the indices stay
        // valid while the loop runs.
        activityStack.clear();
    }

    /**
     * 退出应用程序
     */
    public void exitApp() {
        try {
            finishAllActivities();
        } catch (Exception e) {}
        System.exit(0);
        System.gc();
    }
}
