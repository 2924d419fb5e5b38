/*
 * Generic envelope for every API reply: a status code, a message, a payload of type T and optional
 * paging info. Callers test isSucc before reading data, and page is null on replies that carry
 * none.
 */
package com.welnevik.finance.entity;

/**
 * 接口统一返回结构：errCode "0" 成功，"-2" 登录失效；data 为业务数据，page 为分页信息。
 * Gson bean: read by ApiRequest (data arrives as Map/List) and by the Retrofit converter (typed data).
 */
public class ResultData<T> {

    private String errCode;
    private String errMsg;
    private T data;
    private PageInfo page;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public PageInfo getPage() {
        return page;
    }

    public void setPage(PageInfo page) {
        this.page = page;
    }

    /**
     * The literal is the receiver, so a null errCode returns false instead of throwing. Only the
     * exact text "0" counts as success, and every other code, including "-2", is a failure.
     */
    public boolean isSucc() {
        return "0".equals(errCode);
    }
}
