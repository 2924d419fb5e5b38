package com.welnevik.finance.recharge;

import java.io.Serializable;

/**
 * 充值下单接口返回的订单（仅作 Gson 解析目标）
 */
public class PayOrder implements Serializable {
}
