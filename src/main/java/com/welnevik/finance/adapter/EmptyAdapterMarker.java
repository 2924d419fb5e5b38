/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.welnevik.finance.adapter;

public class EmptyAdapterMarker {
}
