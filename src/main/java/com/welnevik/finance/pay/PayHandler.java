/*
 * Empty bean with only a public no-argument constructor, so it can be created and assigned as a
 * layout variable.
 */
package com.welnevik.finance.pay;

/**
 * The pay_complete layout's payHandler variable. The layout binds no event to it, so it carries
 * no members; PayCompleteActivity only sets it on the binding.
 */
public class PayHandler {

    public PayHandler() {
    }
}
