/*
 * Callback for a row click. BaseViewHolder calls it with the clicked view and its layout position.
 */
package com.welnevik.finance.base;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View itemView, int position);
}
