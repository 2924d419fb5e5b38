/*
 * Lazily created singleton that picks the server base URL: production by default, the test server
 * after setUseProduction(false), with either one rewritten by the finance.server system property.
 */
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

    /**
     * The null check is repeated inside createInstance under the class lock, so concurrent first
     * calls still create a single instance.
     */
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
        return applyServerSetting(useProduction ? "https://api.paygate.example:16128/" :
                "http://test.paygate.example:18670/mobile_pay/");
    }

    /**
     * 服务器设置：系统属性finance.server（如 http://127.0.0.1:40123）有值时，
     * 用它替换地址中的协议、主机和端口，路径保留
     */
    private static String applyServerSetting(String url) {
        String server = System.getProperty("finance.server");
        if (server == null || server.trim().length() == 0) {
            return url;
        }
        server = server.trim();
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        // Finds the first slash after the scheme's :// so only scheme, host and port are swapped;
        // a setting ending in / loses that slash first to avoid a double slash. The test base
        // keeps its /mobile_pay/ path, the production base keeps just /, and a URL with no path
        // gets /.
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return server + (pathStart < 0 ? "/" : url.substring(pathStart));
    }

}
