/*
 * Lists Card items in a ListView, inflating bindcard_select_item for each row and passing rows to
 * the supplied ViewHolderFactory for binding.
 */
package com.welnevik.finance.pay;

import android.content.Context;
import android.widget.ListView;

import com.welnevik.finance.R;
import com.welnevik.finance.base.BaseListAdapter;
import com.welnevik.finance.base.ViewHolderFactory;
import com.welnevik.finance.entity.Card;

public class CardSelectAdapter extends BaseListAdapter<Card> {

    public CardSelectAdapter(Context context, ViewHolderFactory<Card> viewHolderFactory, ListView list) {
        // The fixed false flag takes its meaning from BaseListAdapter.
        super(context,viewHolderFactory, list, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bindcard_select_item;
    }
}
