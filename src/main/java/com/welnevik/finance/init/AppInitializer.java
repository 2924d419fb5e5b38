/*
 * Process-wide singleton whose init installs LeakCanary once. The synchronized method and the
 * initialized flag together make repeat calls, from any thread, do nothing.
 */
package com.welnevik.finance.init;

import android.app.Application;
import android.content.Context;

import com.squareup.leakcanary.LeakCanary;

/**
 * 开发期工具的初始化（内存泄漏检测），只执行一次。
 */
public class AppInitializer {

    private static final AppInitializer INSTANCE = new AppInitializer();

    private boolean initialized;

    private AppInitializer() {
    }

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        Context app = context.getApplicationContext();
        // If the application context is not an Application, the install is skipped. initialized
        // still becomes true, so later calls do not retry.
        if (app instanceof Application) {
            LeakCanary.install((Application) app);
        }
        initialized = true;
    }
}
