package com.welnevik.finance.entity;

/**
 * 钱包购买信息（仅作声明）
 */
public class WalletPayInfo {
}
