/*
 * Holds a shared constant with the relative API path used for the product list.
 */
package com.welnevik.finance.base;

public class ApiPaths {
    public static final String PRODUCT_LIST_PATH = "/api/product/list";
}
