package com.talvatia.mobile.http;

/**
 * Description: 请求回调提供者
 *
 */
public interface HttpCallback {

    /**
     * 请求成功
     *
     * @param responseData
     *            返回结果
     */
    public void onSuccess(HttpResponseData responseData);

    /**
     * 业务级别错误
     *
     * @param responseData
     *            返回结果
     */
    public void onBusinessError(HttpResponseData responseData);

    /**
     * 请求错误，包括网络原因、程序原因
     *
     * @param responseData
     *            返回结果
     */
    public void onRequestFailed(HttpResponseData responseData);

}
