/*
 * Collects the string keys for pay request fields, such as device identity, partner, key, charset
 * and signature fields, along with the "&" separator. The class is package-private, so only code
 * in this package can reference these constants.
 */
package com.welnevik.finance.recharge.payutil;

class PayRequestParams {
	public final static String IMEI = "imei";
	public final static String IMSI = "imsi";
    public final static String DEVICE = "device";
    public final static String SID = "sid";
    public final static String USER_AGENT = "user_agent";
    public final static String VERSION = "version";
    public final static String PARTNER = "partner";
    public final static String KEY = "key";
    public final static String TRANSCODE = "transcode";
    
    public final static String CHARSET = "charset";
    public final static String SIGN_TYPE = "sign_type";
    public final static String SIGN = "sign";
    
    public final static String URL = "URL";
    
    public final static String SEPARATOR = "&";
    
    public final static String ACTION = "action";
    
    public final static String UPDATE = "update";
    
    public final static String DATA = "data";
    public final static String PLATFORM = "platform";
}
