/*
 * Callback with a no-argument onStart and an onResult that takes any Object.
 */
package com.welnevik.finance.base;

public interface ResultListener{
    public void onStart();
    public void onResult(Object result);
}
