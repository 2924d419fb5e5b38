// Stand-in for Testin crash reporting com.testin.agent.TestinAgent: remembers its settings, reports nothing.
package com.testin.agent;

import android.content.Context;

public class TestinAgent {

    private static String appKey;
    private static String channel;
    private static boolean localDebug;

    public static void init(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    public static void setLocalDebug(boolean debug) {
        localDebug = debug;
    }
}
