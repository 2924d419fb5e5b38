/*
 * Mutable order data that PayRequest.fillFromOrder reads through its getters to fill the shared
 * payment request. No field is validated here, and any field may be left null.
 */
package com.talvatia.mobile.model;

public class OrderBean {

	/**
	 * All fields are public, so callers can bypass the setters; the accessors add no checks or
	 * conversion.
	 */
	public String cardNo; // 卡号
	public String orderNo; // 商户订单号
	public String mchntCd; // 商户号
	public String userId; // 用户Id
	public String mchntOrderId;// 交易实际订单号
	public String idCardType;// 证件类型
	public String idCard;// 证件号
	/**
	 * Has accessors, but fillFromOrder does not read this field.
	 */
	public String sign;
	public String payType; // 交易类型
	public String name; // 卡持有人姓名
	public String version; // 版本号
	/**
	 * The amount is kept as a string. PayRequest stores it and later formats it with
	 * AmountUtil.format when building its JSON.
	 */
	public String money;// 交易金额
	public String remark;
	public String bankName;
	/**
	 * Copied into PayRequest by fillFromOrder and written to its JSON under "key".
	 */
	public String key;
	

	public String getMchntCd() {
		return mchntCd;
	}

	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	
	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getMchntOrderId() {
		return mchntOrderId;
	}

	public void setMchntOrderId(String mchntOrderId) {
		this.mchntOrderId = mchntOrderId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getIdCardType() {
		return idCardType;
	}

	public void setIdCardType(String idCardType) {
		this.idCardType = idCardType;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	
}
