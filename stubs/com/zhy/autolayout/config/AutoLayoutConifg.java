// Stand-in for zhy AutoLayout com.zhy.autolayout.config.AutoLayoutConifg (the library's spelling): holds the screen-size setting.
package com.zhy.autolayout.config;

public class AutoLayoutConifg {

    private static final AutoLayoutConifg INSTANCE = new AutoLayoutConifg();

    private boolean useDeviceSize;

    private AutoLayoutConifg() {
    }

    public static AutoLayoutConifg getInstance() {
        return INSTANCE;
    }

    /** Measure against the whole device screen (status and navigation bars included). */
    public AutoLayoutConifg useDeviceSize() {
        useDeviceSize = true;
        return this;
    }

    public boolean isUseDeviceSize() {
        return useDeviceSize;
    }
}
