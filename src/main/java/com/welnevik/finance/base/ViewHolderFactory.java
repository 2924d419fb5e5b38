/*
 * Creates a row holder for an inflated view, and the returned holder then binds each item.
 */
package com.welnevik.finance.base;

import android.view.View;

public interface ViewHolderFactory<T> {

    ViewHolderFactory createViewHolder(View convertView);
    void bindData(T t);
}
