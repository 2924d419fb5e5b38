/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.welnevik.finance.product.placeholder;

public class ProductPlaceholder{

};
