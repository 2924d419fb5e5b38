/*
 * Flat snapshot of the account data: identity and bank-card fields, yes/no flags, counters for
 * messages, coupons, cards, credits and unpaid items, and money totals. It has no logic. Each
 * value is read and written as-is through its accessor, and nothing here keeps the counters, flags
 * and totals consistent with one another.
 */
package com.welnevik.finance.entity;

import java.math.BigDecimal;

/**
 * 用户账户信息（/api/user/index 的 data.userInfo）。
 */
public class UserInfo {

    /**
     * id, accessToken, userKey and telephone repeat the fields of User. id is boxed, so an absent
     * id stays null.
     */
    private Integer id;
    private String accessToken;
    private String userKey;
    private String telephone;
    private String realName;
    /**
     * identity is kept as a string, so leading zeros and any letters survive. No masking for
     * display is done here.
     */
    private String identity;
    private String bankName;
    // 银行卡号
    private String acno;
    // 是否已实名认证（绑卡）
    private boolean isVerify;
    // 是否已填写开户行地址
    private boolean isAddr;
    // 是否有未读消息
    private boolean isExistMsg;
    /**
     * msgNum is stored separately from isExistMsg and nothing links them, so a non-zero count can
     * sit beside a false flag.
     */
    private int msgNum;
    // 可用红包/加息券数
    private int couponNum;
    /**
     * cardNum, creditsNum and unpayNum are primitive ints, so absent values read as 0 rather than
     * null.
     */
    private int cardNum;
    private int creditsNum;
    private int unpayNum;
    // 可用余额
    private BigDecimal surplus;
    // 在投本金
    private BigDecimal investCapital;
    // 待收收益
    private BigDecimal unpayTotalProfit;
    // 活期资产
    private BigDecimal currentAssetAmt;
    // 累计收益
    private BigDecimal totalprofitAmt;
    // 现金券金额
    private BigDecimal cashAmt;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAcno() {
        return acno;
    }

    public void setAcno(String acno) {
        this.acno = acno;
    }

    /**
     * Under JavaBeans naming, this getter exposes a property called isVerify, and getIsExistMsg
     * exposes isExistMsg. Bean or binding lookups must use those names, not verify or existMsg.
     */
    public boolean getIsVerify() {
        return isVerify;
    }

    public void setIsVerify(boolean isVerify) {
        this.isVerify = isVerify;
    }

    /**
     * Unlike the other two flag getters, this one drops the get prefix. Bean-style lookup
     * therefore sees the property as addr, not isAddr.
     */
    public boolean isAddr() {
        return isAddr;
    }

    public void setIsAddr(boolean isAddr) {
        this.isAddr = isAddr;
    }

    public boolean getIsExistMsg() {
        return isExistMsg;
    }

    public void setIsExistMsg(boolean isExistMsg) {
        this.isExistMsg = isExistMsg;
    }

    public int getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    public int getCardNum() {
        return cardNum;
    }

    public void setCardNum(int cardNum) {
        this.cardNum = cardNum;
    }

    public int getCreditsNum() {
        return creditsNum;
    }

    public void setCreditsNum(int creditsNum) {
        this.creditsNum = creditsNum;
    }

    public int getUnpayNum() {
        return unpayNum;
    }

    public void setUnpayNum(int unpayNum) {
        this.unpayNum = unpayNum;
    }

    /**
     * The money totals are BigDecimal and null when absent, so check for null before formatting or
     * adding them. Compare them with compareTo rather than equals, because equals also weighs
     * scale.
     */
    public BigDecimal getSurplus() {
        return surplus;
    }

    public void setSurplus(BigDecimal surplus) {
        this.surplus = surplus;
    }

    public BigDecimal getInvestCapital() {
        return investCapital;
    }

    public void setInvestCapital(BigDecimal investCapital) {
        this.investCapital = investCapital;
    }

    public BigDecimal getUnpayTotalProfit() {
        return unpayTotalProfit;
    }

    public void setUnpayTotalProfit(BigDecimal unpayTotalProfit) {
        this.unpayTotalProfit = unpayTotalProfit;
    }

    public BigDecimal getCurrentAssetAmt() {
        return currentAssetAmt;
    }

    public void setCurrentAssetAmt(BigDecimal currentAssetAmt) {
        this.currentAssetAmt = currentAssetAmt;
    }

    /**
     * totalprofitAmt is spelled with a lowercase p. Mapping by field name expects exactly that
     * spelling.
     */
    public BigDecimal getTotalprofitAmt() {
        return totalprofitAmt;
    }

    public void setTotalprofitAmt(BigDecimal totalprofitAmt) {
        this.totalprofitAmt = totalprofitAmt;
    }

    public BigDecimal getCashAmt() {
        return cashAmt;
    }

    public void setCashAmt(BigDecimal cashAmt) {
        this.cashAmt = cashAmt;
    }
}
