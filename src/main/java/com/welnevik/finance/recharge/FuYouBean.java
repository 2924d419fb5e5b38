/*
 * Holds a set of values with upper-case names, each behind a plain getter and setter that do no
 * checking or conversion. Every field is a String except USERID, and the Strings stay null until
 * set. The accessors are listed in a different order from the fields, but each one reads or writes
 * only the field it names.
 */
package com.welnevik.finance.recharge;

public class FuYouBean {

    private String SIGN;
    private String SIGNTP;
    private String BACKURL;
    private String TYPE;
    private String NAME;
    private String IDNO;
    private String BANKCARD;
    private String MCHNTCD;
    private String IDTYPE;
    private String VERSION;
    private String MCHNTORDERID;
    private String AMT;
    /**
     * The only primitive field: it cannot hold null, so an unset USERID reads as 0 and cannot be
     * told apart from a real 0.
     */
    private int USERID;
    private String TEST;

    public String getSIGN() {
        return SIGN;
    }

    public void setSIGN(String SIGN) {
        this.SIGN = SIGN;
    }

    public String getSIGNTP() {
        return SIGNTP;
    }

    public void setSIGNTP(String SIGNTP) {
        this.SIGNTP = SIGNTP;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public String getMCHNTCD() {
        return MCHNTCD;
    }

    public void setMCHNTCD(String MCHNTCD) {
        this.MCHNTCD = MCHNTCD;
    }

    public String getMCHNTORDERID() {
        return MCHNTORDERID;
    }

    public void setMCHNTORDERID(String MCHNTORDERID) {
        this.MCHNTORDERID = MCHNTORDERID;
    }

    public int getUSERID() {
        return USERID;
    }

    /**
     * Takes a primitive int, so a caller holding the id as text or as a boxed value must convert
     * it, and a null cannot be passed.
     */
    public void setUSERID(int USERID) {
        this.USERID = USERID;
    }

    public String getAMT() {
        return AMT;
    }

    public void setAMT(String AMT) {
        this.AMT = AMT;
    }

    public String getBANKCARD() {
        return BANKCARD;
    }

    public void setBANKCARD(String BANKCARD) {
        this.BANKCARD = BANKCARD;
    }

    public String getBACKURL() {
        return BACKURL;
    }

    public void setBACKURL(String BACKURL) {
        this.BACKURL = BACKURL;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getIDNO() {
        return IDNO;
    }

    public void setIDNO(String IDNO) {
        this.IDNO = IDNO;
    }

    public String getIDTYPE() {
        return IDTYPE;
    }

    public void setIDTYPE(String IDTYPE) {
        this.IDTYPE = IDTYPE;
    }

    public String getTEST() {
        return TEST;
    }

    public void setTEST(String TEST) {
        this.TEST = TEST;
    }
}
