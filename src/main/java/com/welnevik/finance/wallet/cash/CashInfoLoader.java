/*
 * Turns the cash-info response into a CashWalletData and pushes it into the CashInfoHolder given
 * as the factory. updateAdapter reads the "cashInfo" and "card" entries from the response map and
 * keeps the pair for getWalletData. It then has the holder bind to the Activity.
 */
package com.welnevik.finance.wallet.cash;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import com.welnevik.finance.base.BaseListAdapter;
import com.welnevik.finance.base.ViewHolderFactory;
import com.welnevik.finance.entity.Card;
import com.welnevik.finance.entity.CashInfo;
import com.welnevik.finance.entity.ResultData;
import com.google.gson.Gson;

import java.util.Map;

public class CashInfoLoader extends BaseListAdapter<CashWalletData> {

    private CashWalletData walletData;

    Gson plainGson = new Gson();

    public CashInfoLoader(Context context, ViewHolderFactory<CashWalletData> viewHolderFactory, ListView listView) {
        super(context, viewHolderFactory, listView);
    }

    public CashWalletData getWalletData() {
        return walletData;
    }


    @Override
    public void updateAdapter(ResultData result) {
        Map<String, Object> map = (Map<String, Object>) (result.getData());
        Object cashInfoObj = map.get("cashInfo");
        Object cardJson = map.get("card");

        // Each entry arrives as an untyped object, so it is written back to JSON and parsed again
        // as CashInfo; the card gets the same round trip.
        String json = plainGson.toJson(cashInfoObj);
        CashInfo cashInfo = plainGson.fromJson(json, CashInfo.class);
        Card card = plainGson.fromJson(plainGson.toJson(cardJson), Card.class);
        CashInfoLoader.this.walletData = new CashWalletData(cashInfo, card);

        // The context must be an Activity, because bindViews looks up its views there; any other
        // Context fails this cast.
        final Activity activity = (Activity) this.context;
        // Binding is posted to the inherited handler and reads walletData, which is already
        // assigned above.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                ((CashInfoHolder) CashInfoLoader.this.holderFactory).bindViews(activity);
                ((CashInfoHolder) CashInfoLoader.this.holderFactory).bindData(CashInfoLoader.this.walletData);
            }
        });
    }
}
