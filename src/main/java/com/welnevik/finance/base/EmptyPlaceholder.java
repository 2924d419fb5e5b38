/*
 * A class with no fields or methods.
 */
package com.welnevik.finance.base;

public class EmptyPlaceholder {

}
