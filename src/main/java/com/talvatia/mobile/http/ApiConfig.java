package com.talvatia.mobile.http;

import android.content.Context;

/**
 * Description: 网络请求相关配置类
 *
 *
 */
public final class ApiConfig {

    /**
     * 成功请求返回码
     *
     */
    public static final String SUCCESS_CODE = "0000";
    /**
     * 空字符串
     */
    public static final String EMPTY_STRING = "";
    /**
     * 返回码描述KEY
     */
    public static final String DESC_KEY = "RDesc";

    /**
     * 单例对象
     */
    private static ApiConfig instance;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 是否使用生产环境
     */
    private boolean useProduction = true;

    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new ApiConfig();
        }
    }

    public static ApiConfig getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    public void setUseProduction(boolean useProduction) {
        this.useProduction = useProduction;
    }

    public boolean isProduction() {
        return useProduction;
    }

    /**
     * 基地址
     *
     */
    public String getBaseUrl() {
        return useProduction ? "https://api.paygate.example:16128/" :
                "http://test.paygate.example:18670/mobile_pay/";
    }

}
