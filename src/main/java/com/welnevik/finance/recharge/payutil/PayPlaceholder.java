/*
 * Declares an empty public class with no fields or methods.
 */
package com.welnevik.finance.recharge.payutil;

public class PayPlaceholder {
}
