/*
 * Holds String constants only. Interface fields are implicitly public static final, so they can't
 * be reassigned and callers inline their values at compile time.
 */
package com.welnevik.finance.entity;

public interface Channel {
    String baidu = "baidu";
    String yybao = "应用宝";
    String xiaomi = "小米";
    String huawei = "华为";
    String jifeng = "机锋";
    String mmyi = "木蚂蚁";
    String nine = "91助手";
    String wdjia = "豌豆荚";
    String androidw = "安卓网";
    String azshic = "安智市场";
    String sl0zs = "360";
    String ppzs = "PP助手";
    String yyhui = "应用汇";
}
