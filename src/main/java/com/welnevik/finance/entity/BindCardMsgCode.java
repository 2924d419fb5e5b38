/*
 * Only the nested DataBean has content: the order id from the code request's reply.
 */
package com.welnevik.finance.entity;

/**
 * 绑卡短信验证码请求的返回
 */
public class BindCardMsgCode {

    public static class DataBean {

        /** 绑卡订单号，提交验证码时回传 */
        private String orderId;

        public String getOrderId() {
            return orderId;
        }
    }
}
