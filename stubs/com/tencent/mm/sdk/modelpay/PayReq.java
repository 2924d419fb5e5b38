// Stand-in for the old WeChat SDK com.tencent.mm.sdk.modelpay.PayReq: the pay request fields (no WeChat API is called with it).
package com.tencent.mm.sdk.modelpay;

/**
 * Holds fields only; the SDK's PayReq also has checkArgs.
 */
public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;
}
