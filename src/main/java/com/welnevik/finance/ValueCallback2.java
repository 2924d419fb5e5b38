/*
 * Called with a single result of type T and returns nothing.
 */
package com.welnevik.finance;

/**
 * 一个参数的回调接口
 */

public interface ValueCallback2<T> {
    void accept(T result);
}
