/*
 * Callback for the WeChat Pay order result, carrying a code, a message and the PayReq used to open
 * payment.
 */
package com.talvatia.mobile.wxapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Description: 微信支付下单结果回调，成功时带上调起微信支付的请求
 */
public interface WxPayCallback {

	void onPayResult(String code, String msg, PayReq req);

}
