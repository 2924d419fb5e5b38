/*
 * Callback that receives an integer value's previous and new values.
 */
package com.welnevik.finance.customview;

/**
 * Description:数值改变监听
 */
public interface ValueChangeListener {
    void onValueChanged(int oldValue, int newValue);
}
