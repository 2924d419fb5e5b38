/*
 * Holds the purchase-page reply: a product rate, the selected card, the owned cards and the
 * remaining amount. The nested Product is its own class carrying only rate and is unrelated to
 * entity.Product. card is the only field with a setter.
 */
package com.welnevik.finance.entity;

import java.util.List;

/**
 * 购买页信息（/api/invest/pay、/api/invest/repeatpay）：产品利率、当前卡、可用卡和产品剩余金额
 */
public class ProductPayInfo {

    private Product product;
    private Card card;
    private List<Card> ownCards;
    /**
     * A Double here, unlike the BigDecimal remainAmt on entity.Product, and null when absent.
     */
    private Double remainAmt;

    public Product getProduct() {
        return product;
    }

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public List<Card> getOwnCards() {
        return ownCards;
    }

    public Double getRemainAmt() {
        return remainAmt;
    }

    public static class Product {

        /** 年化利率（%） */
        private Double rate;

        public Double getRate() {
            return rate;
        }
    }
}
