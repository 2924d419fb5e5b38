/*
 * Wrapper matching the data object of one list page. products is null if the reply omits it, and
 * the list is stored exactly as given.
 */
package com.welnevik.finance.productversiontwo.model;

import java.util.List;

/**
 * One page of the product list (/api/product/list2App data).
 */
public class Products {

    private List<Product> products;

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }
}
