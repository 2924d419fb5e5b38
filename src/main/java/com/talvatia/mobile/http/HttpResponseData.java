/*
 * Carries one request's outcome from HttpRequester to an HttpCallback. At most one payload is
 * filled, chosen by response type: description for text, jsonData for JSON, xmlData for XML, or
 * stream for stream responses.
 */
package com.talvatia.mobile.http;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Description: 网络请求返回结果数据对象
 *
 */
public final class HttpResponseData {

    /**
     * 网络请求URI
     */
    private String requestPath;
    /**
     * 请求标识
     */
    private String tag;
    /**
     * 返回结果字符串
     */
    private String responseText;
    /**
     * JSON数据
     */
    private JSONObject jsonData;
    /**
     * XML数据
     */
    private XmlNodeData xmlData;
    /**
     * 返回码
     */
    private int statusCode;

    /**
     * 返回结果文字描述
     */
    private String description;
    /**
     * 文件流
     */
    private InputStream stream;

    /**
     * requestPath and responseText start as empty strings rather than null, and the payload fields
     * start null. statusCode starts at 0, which is also what a callback sees when no HTTP reply
     * arrived, so 0 tells a missing reply apart from an error status.
     */
    public HttpResponseData() {
        requestPath = ApiConfig.EMPTY_STRING;
        responseText = ApiConfig.EMPTY_STRING;
        stream = null;
    }

    public JSONObject getJsonData() {
        return jsonData;
    }

    public void setJsonData(JSONObject jsonData) {
        this.jsonData = jsonData;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public XmlNodeData getXmlData() {
        return xmlData;
    }


    public void setXmlData(XmlNodeData xmlData) {
        this.xmlData = xmlData;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getRequestPath() {
        return requestPath;
    }

    public void setRequestPath(String requestPath) {
        this.requestPath = requestPath;
    }

    public String getResponseText() {
        return responseText;
    }

    public void setResponseText(String responseText) {
        this.responseText = responseText;
    }

    public InputStream getStream() {
        return stream;
    }

    public void setStream(InputStream stream) {
        this.stream = stream;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
