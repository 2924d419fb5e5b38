/*
 * Serves as the bank card chooser's adapter, using the wallet_addbank_item row layout and turning
 * a card-list reply into WalletBankCard objects.
 */
package com.welnevik.finance.wallet.chooser;

import android.content.Context;
import android.widget.ListView;

import com.welnevik.finance.R;
import com.welnevik.finance.base.BaseListAdapter;
import com.welnevik.finance.base.ViewHolderFactory;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.entity.WalletBankCard;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class BankCardListAdapter extends BaseListAdapter<WalletBankCard> {
    public BankCardListAdapter(Context context, ViewHolderFactory<WalletBankCard> viewHolderFactory, ListView listView) {
        super(context, viewHolderFactory, listView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wallet_addbank_item;
    }

    @Override
    public List<WalletBankCard> parseData(ResultData resultData) {
        // The "cards" entry is written back to JSON and parsed with a TypeToken so that Gson
        // builds WalletBankCard elements rather than maps; a missing entry yields null.
        Map<String, Object> map = (Map<String, Object>) (resultData.getData());
        Object listJson = map.get("cards");
        String json = gson.toJson(listJson);
        List<WalletBankCard> cards = gson.fromJson(json, new TypeToken<List<WalletBankCard>>() {
        }.getType());

        return cards;
    }


}
