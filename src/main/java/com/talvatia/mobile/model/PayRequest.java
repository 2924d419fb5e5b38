/*
 * Process-wide singleton that holds one payment request. fillFromOrder copies an OrderBean into
 * it, isComplete checks the required fields, and toJson serializes them. getBundle exposes a
 * Bundle that the activities pass to CardPayManager.callback with results. fillFromOrder always
 * calls clear first, which also empties that bundle.
 */
package com.talvatia.mobile.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.talvatia.mobile.util.AmountUtil;
import com.talvatia.mobile.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayRequest {
	/**
	 * Created lazily and never reset to null, so the same object and its Bundle last for the whole
	 * process.
	 */
	private static PayRequest instance = null;
	private Bundle bundle;
	
	/** 版本号 */
	private String version;
	/** 商户号 */
	private String mchntCd;
	/** 订单号 */
	private String orderNo;
	/** 用户ID */
	private String userId;
	/** 银行卡号 */
	private String cardNo;
	/** 交易实际订单号 */
	private String mchntOrderId;
	/** 证件类型 */
	private String idCardType;
	/** 证件号码 */
	private String idCard;
	/** 持卡人姓名 */
	private String name;
	/** 支付类型 */
	private String payType;
	/** 订单金额 */
	private String money;
	/** 关联银行名称 */
	private String bankName;
	/** 支付类型判断 */
	private String cardType;
	/** 密钥 */
	private String key;
	private String channel;

	/**
	 * Synchronized so that concurrent first calls create only one instance. The null check repeats
	 * under the lock because getInstance tests without it.
	 */
	private static synchronized void ensureInstance() {
		if (instance == null) {
			instance = new PayRequest();
			instance.bundle = new Bundle();
		}
	}
	
	public static PayRequest getInstance() {
		if (instance == null) {
			ensureInstance();
		}

		return instance;
	}
	public void fillFromOrder(OrderBean order) {
		// Clears the singleton, and with it the shared bundle, before the new values are copied
		// in.
		getInstance().clear();
		version = StringUtil.nullToEmpty(order.getVersion());
		mchntCd = StringUtil.nullToEmpty(order.getMchntCd());
		orderNo = StringUtil.nullToEmpty(order.getOrderNo());
		userId = StringUtil.nullToEmpty(order.getUserId());
		cardNo = StringUtil.nullToEmpty(order.getCardNo());
		mchntOrderId = StringUtil.nullToEmpty(order.getOrderNo());
		payType = StringUtil.nullToEmpty(order.getPayType());
		bankName = StringUtil.nullToEmpty(order.getBankName());
		money = StringUtil.nullToEmpty(order.getMoney());
		cardType = StringUtil.nullToEmpty("cardType");
		idCard = StringUtil.nullToEmpty(order.getIdCard());
		idCardType = StringUtil.nullToEmpty(order.getMchntOrderId());
		name = StringUtil.nullToEmpty(order.getName());
		key = StringUtil.nullToEmpty(order.getKey());
	}
	
	public void clear() {
		version = "";
		mchntCd = "";
		orderNo = "";
		userId = "";
		cardNo = "";
		mchntOrderId = "";
		idCardType = "";
		idCard = "";
		name = "";
		bankName = "";
		cardType = "";
		// Emptying the shared Bundle drops any values placed there for earlier result callbacks.
		bundle.clear();

	}
	
	
	/**
	 * 转Json
	 */
	public String toJson() {
		JSONObject json = new JSONObject();
		// A JSONException is only printed, and the JSON built up to that point is still returned.
		try {
			json.put("version", version);
			json.put("mchntCd", mchntCd);
			json.put("orderNo", orderNo);
			json.put("mchntOrderId", mchntOrderId);
			json.put("userId", userId);
			json.put("cardno", cardNo);
			json.put("cardType", cardType);
			json.put("idCard", idCard);
			json.put("name", name);
			json.put("paytype", payType);
			json.put("money", AmountUtil.format(money));
			json.put("bankname", bankName);
			json.put("idcardtype", idCardType);
			json.put("key", key);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public boolean isComplete(){
		// Each of the thirteen listed fields must be non-null and non-empty, so a single blank
		// field makes the request incomplete.
		return !TextUtils.isEmpty(orderNo)&&
			   !TextUtils.isEmpty(version)&&
			   !TextUtils.isEmpty(mchntCd)&&
			   !TextUtils.isEmpty(mchntOrderId)&&
			   !TextUtils.isEmpty(userId)&&
			   !TextUtils.isEmpty(cardNo)&&
			   !TextUtils.isEmpty(cardType)&&
			   !TextUtils.isEmpty(idCard)&&
			   !TextUtils.isEmpty(name)&&
			   !TextUtils.isEmpty(idCardType)&&
			   !TextUtils.isEmpty(payType)&&
			   !TextUtils.isEmpty(money)&&
			   !TextUtils.isEmpty(bankName);
	}

	public Bundle getBundle() {
		// Returns the shared Bundle itself, so any change the caller makes shows up in later
		// callbacks and is erased by clear.
		return bundle;
	}

	public String getCardType() {
		return cardType;
	}
	
}
