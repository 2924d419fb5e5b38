// Stand-in for Umeng analytics com.umeng.analytics.MobclickAgent: records page/session events locally, sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /**
     * Only E_UM_NORMAL exists here; Umeng's enum also has game scenarios such as E_UM_GAME.
     */
    public enum EScenarioType {
        E_UM_NORMAL
    }

    private static EScenarioType scenarioType;
    private static boolean activityDurationTrack = true;
    private static String currentPage;
    private static int resumedCount;

    public static void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
    }

    public static void openActivityDurationTrack(boolean enabled) {
        activityDurationTrack = enabled;
    }

    public static void onResume(Context context) {
        resumedCount++;
    }

    public static void onPause(Context context) {
        if (resumedCount > 0) {
            resumedCount--;
        }
    }

    public static void onPageStart(String pageName) {
        currentPage = pageName;
    }

    public static void onPageEnd(String pageName) {
        if (pageName != null && pageName.equals(currentPage)) {
            currentPage = null;
        }
    }
}
