/*
 * Single-method callback type, usable as a lambda for side-effect work.
 */
package com.welnevik.finance;

/**
 * 无参数返回值的接口
 */
public interface Action {
    void execute();
}
