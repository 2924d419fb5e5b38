/*
 * Mutable data holder for a product detail payload: an openKey flag, the product itself, and three
 * records of one shape held in last, top and first. Every type has only getters and setters;
 * nothing validates or converts values, so whoever fills the object decides every field. The
 * nested objects stay null until their setters run, so callers must null-check getProduct,
 * getLast, getTop and getFirst before reading from them.
 */
package com.welnevik.finance.entity;

import java.math.BigDecimal;

public class ProductDetailBean {

    /**
     * A primitive boolean, so an object built without setting it reports false, never null.
     */
    private boolean openKey;
    /**
     * Null until setProduct is called; last, top and first follow the same rule.
     */
    private ProductBean product;
    private LastBean last;
    private TopBean top;
    private FirstBean first;

    public boolean isOpenKey() {
        return openKey;
    }

    public void setOpenKey(boolean openKey) {
        this.openKey = openKey;
    }

    public ProductBean getProduct() {
        return product;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    public LastBean getLast() {
        return last;
    }

    public void setLast(LastBean last) {
        this.last = last;
    }

    public TopBean getTop() {
        return top;
    }

    public void setTop(TopBean top) {
        this.top = top;
    }

    public FirstBean getFirst() {
        return first;
    }

    public void setFirst(FirstBean first) {
        this.first = first;
    }

    /**
     * The product fields mix types. Money-like values are BigDecimal and may be null. Counts and
     * durations are int and default to 0. Status, type, isNew and the two date fields are plain
     * strings that this class never parses.
     */
    public static class ProductBean {

        /**
         * Compare BigDecimal values with compareTo, not equals, because equals also checks scale:
         * 1.0 and 1.00 are unequal under equals, but compareTo returns 0.
         */
        private BigDecimal amt;
        /**
         * Typed Object, so its runtime class depends on whoever set it; check it with instanceof
         * before casting, or a wrong cast throws ClassCastException.
         */
        private Object activity;
        /**
         * A primitive int, so an unset value reads 0 and can't be told apart from a real 0.
         */
        private int date;
        /**
         * Kept as text; any date arithmetic needs the caller to parse it in whatever format the
         * producer used.
         */
        private String expireDate;
        private int incamt;
        private String status;
        private int id;
        private String name;
        private int collectDuration;
        /**
         * A String rather than a boolean, so callers test it by comparing text. A null here makes
         * isNew.equals(...) throw, while calling equals on a literal such as "1".equals(isNew)
         * simply returns false.
         */
        private String isNew;
        private BigDecimal interestRate;
        private BigDecimal limitAmt;
        private BigDecimal remianAmt;
        private BigDecimal extraInterestRate;
        private String type;
        private String purchaseDate;
        private BigDecimal maxAmt;
        private String typeName;

        /**
         * Returns the primitive id, which is 0 when no id was ever set.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * May return null, because unlike the int fields, BigDecimal fields have no default value.
         */
        public BigDecimal getAmt() {
            return amt;
        }

        public void setAmt(BigDecimal amt) {
            this.amt = amt;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Returned exactly as stored, with no scaling or percentage conversion here.
         */
        public BigDecimal getInterestRate() {
            return interestRate;
        }

        public void setInterestRate(BigDecimal interestRate) {
            this.interestRate = interestRate;
        }

        /**
         * Kept apart from interestRate. Nothing here adds the two, so any combined rate is
         * computed by the caller, e.g. 6.5 plus 1.0 gives 7.5 only after an explicit add.
         */
        public BigDecimal getExtraInterestRate() {
            return extraInterestRate;
        }

        public void setExtraInterestRate(BigDecimal extraInterestRate) {
            this.extraInterestRate = extraInterestRate;
        }

        /**
         * Returns Integer although the field is an int, so the value is autoboxed and is never
         * null; the setter still takes a plain int.
         */
        public Integer getCollectDuration() {
            return collectDuration;
        }

        public void setCollectDuration(int collectDuration) {
            this.collectDuration = collectDuration;
        }

        public String getIsNew() {
            return isNew;
        }

        public void setIsNew(String isNew) {
            this.isNew = isNew;
        }

        /**
         * Returns remianAmt as stored; nothing here ties it to amt, limitAmt or maxAmt.
         */
        public BigDecimal getRemianAmt() {
            return remianAmt;
        }

        public void setRemianAmt(BigDecimal remianAmt) {
            this.remianAmt = remianAmt;
        }

        /**
         * Returns the raw Object; see the field for how to cast it.
         */
        public Object getActivity() {
            return activity;
        }

        public void setActivity(Object activity) {
            this.activity = activity;
        }

        public BigDecimal getLimitAmt() {
            return limitAmt;
        }

        public void setLimitAmt(BigDecimal limitAmt) {
            this.limitAmt = limitAmt;
        }

        public int getDate() {
            return date;
        }

        public void setDate(int date) {
            this.date = date;
        }

        /**
         * incamt is an int while the amounts are BigDecimal. To combine them, wrap it first:
         * amt.add(BigDecimal.valueOf(incamt)) with incamt 100 and amt 250.50 yields 350.50.
         */
        public int getIncamt() {
            return incamt;
        }

        public void setIncamt(int incamt) {
            this.incamt = incamt;
        }

        /**
         * Independent of limitAmt; no ordering between the two is enforced here.
         */
        public BigDecimal getMaxAmt() {
            return maxAmt;
        }

        public void setMaxAmt(BigDecimal maxAmt) {
            this.maxAmt = maxAmt;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPurchaseDate() {
            return purchaseDate;
        }

        public void setPurchaseDate(String purchaseDate) {
            this.purchaseDate = purchaseDate;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public void setExpireDate(String expireDate) {
            this.expireDate = expireDate;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }

    /**
     * One of three structurally identical record types, alongside TopBean and FirstBean. They
     * share no supertype, so code that handles all three must treat each separately, and any field
     * change must be repeated in every one.
     */
    public static class LastBean {

        /**
         * Every field except title and content is typed Object, so numbers and dates arrive as
         * whatever runtime type the producer chose and need instanceof checks before use.
         */
        private Object userId;
        private Object productId;
        private Object telphone;
        private Object realName;
        private Object source;
        private Object investDate;
        private Object investAmt;
        private Object redAmt;
        /**
         * title and content are the only String fields and can be read without casting, though
         * either may still be null.
         */
        private String title;
        private String content;
        private Object typeName;

        /**
         * Returns Object, not a number; casting it to Integer throws ClassCastException when the
         * stored value is, for example, a Double.
         */
        public Object getProductId() {
            return productId;
        }

        public void setProductId(Object productId) {
            this.productId = productId;
        }

        public Object getUserId() {
            return userId;
        }

        public void setUserId(Object userId) {
            this.userId = userId;
        }

        public Object getTelphone() {
            return telphone;
        }

        public void setTelphone(Object telphone) {
            this.telphone = telphone;
        }

        public Object getRealName() {
            return realName;
        }

        public void setRealName(Object realName) {
            this.realName = realName;
        }

        public Object getSource() {
            return source;
        }

        public void setSource(Object source) {
            this.source = source;
        }

        public Object getInvestDate() {
            return investDate;
        }

        public void setInvestDate(Object investDate) {
            this.investDate = investDate;
        }

        /**
         * An Object-typed amount. For arithmetic, convert it after a null check, e.g. new
         * BigDecimal(value.toString()), rather than casting, since its runtime class is not fixed
         * here.
         */
        public Object getInvestAmt() {
            return investAmt;
        }

        public void setInvestAmt(Object investAmt) {
            this.investAmt = investAmt;
        }

        public Object getRedAmt() {
            return redAmt;
        }

        public void setRedAmt(Object redAmt) {
            this.redAmt = redAmt;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Object getTypeName() {
            return typeName;
        }

        public void setTypeName(Object typeName) {
            this.typeName = typeName;
        }
    }

    /**
     * Same fields and accessors as LastBean, held in the outer object's top field.
     */
    public static class TopBean {

        /**
         * Object-typed like LastBean's fields, with the same need to check the type before
         * casting.
         */
        private Object userId;
        private Object productId;
        private Object telphone;
        private Object realName;
        private Object source;
        private Object investDate;
        private Object investAmt;
        private Object redAmt;
        private String title;
        private String content;
        private Object typeName;

        public Object getProductId() {
            return productId;
        }

        public void setProductId(Object productId) {
            this.productId = productId;
        }

        public Object getUserId() {
            return userId;
        }

        public void setUserId(Object userId) {
            this.userId = userId;
        }

        public Object getTelphone() {
            return telphone;
        }

        public void setTelphone(Object telphone) {
            this.telphone = telphone;
        }

        public Object getRealName() {
            return realName;
        }

        public void setRealName(Object realName) {
            this.realName = realName;
        }

        public Object getSource() {
            return source;
        }

        public void setSource(Object source) {
            this.source = source;
        }

        public Object getInvestDate() {
            return investDate;
        }

        public void setInvestDate(Object investDate) {
            this.investDate = investDate;
        }

        /**
         * Like LastBean's amount, this returns an Object, so convert it rather than cast it.
         */
        public Object getInvestAmt() {
            return investAmt;
        }

        public void setInvestAmt(Object investAmt) {
            this.investAmt = investAmt;
        }

        public Object getRedAmt() {
            return redAmt;
        }

        public void setRedAmt(Object redAmt) {
            this.redAmt = redAmt;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Object getTypeName() {
            return typeName;
        }

        public void setTypeName(Object typeName) {
            this.typeName = typeName;
        }
    }

    /**
     * The same shape again, held in the outer object's first field; the outer getter returns null
     * when this record was never set.
     */
    public static class FirstBean {

        private Object userId;
        private Object productId;
        private Object telphone;
        private Object realName;
        private Object source;
        private Object investDate;
        private Object investAmt;
        private Object redAmt;
        private String title;
        private String content;
        private Object typeName;

        public Object getProductId() {
            return productId;
        }

        public void setProductId(Object productId) {
            this.productId = productId;
        }

        public Object getUserId() {
            return userId;
        }

        public void setUserId(Object userId) {
            this.userId = userId;
        }

        public Object getTelphone() {
            return telphone;
        }

        public void setTelphone(Object telphone) {
            this.telphone = telphone;
        }

        public Object getRealName() {
            return realName;
        }

        public void setRealName(Object realName) {
            this.realName = realName;
        }

        public Object getSource() {
            return source;
        }

        public void setSource(Object source) {
            this.source = source;
        }

        public Object getInvestDate() {
            return investDate;
        }

        public void setInvestDate(Object investDate) {
            this.investDate = investDate;
        }

        /**
         * Returns the raw Object; a null here means the amount was never set.
         */
        public Object getInvestAmt() {
            return investAmt;
        }

        public void setInvestAmt(Object investAmt) {
            this.investAmt = investAmt;
        }

        public Object getRedAmt() {
            return redAmt;
        }

        public void setRedAmt(Object redAmt) {
            this.redAmt = redAmt;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Object getTypeName() {
            return typeName;
        }

        public void setTypeName(Object typeName) {
            this.typeName = typeName;
        }
    }
}
