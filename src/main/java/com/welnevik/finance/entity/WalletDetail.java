package com.welnevik.finance.entity;

/**
 * 钱包产品详情（仅作声明）
 */
public class WalletDetail {
}
