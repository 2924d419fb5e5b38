/*
 * Declares a single reload hook for components that can refresh their own content.
 */
package com.welnevik.finance.base;

/**
 * 表示可以重新加载
 */
public interface Reloadable {
    void reload();
}
