/*
 * Converts the "currentInfo" entry of a response into a CurrentInfo with Gson and hands it to the
 * CurrentWalletHeader held as the holder factory, which looks up its views and then fills them.
 */
package com.welnevik.finance.wallet.currentinfo;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import com.welnevik.finance.base.BaseListAdapter;
import com.welnevik.finance.base.ViewHolderFactory;
import com.welnevik.finance.entity.CurrentInfo;
import com.welnevik.finance.entity.ResultData;
import com.google.gson.Gson;

import java.util.Map;

public class CurrentInfoLoader extends BaseListAdapter<CurrentInfo>{
    private Gson gson = new Gson();

    public CurrentInfoLoader(Context context, ViewHolderFactory<CurrentInfo> viewViewHolderFactory, ListView listView) {
        super(context, viewViewHolderFactory, listView);
    }

    @Override
    public void updateAdapter(ResultData data) {
        Object map = ((Map) data.getData()).get("currentInfo");
        // Writing the map back to JSON and parsing it again turns the generic map into typed
        // CurrentInfo fields.
        final CurrentInfo info = gson.fromJson(gson.toJson(map),CurrentInfo.class);
        // The constructor's context must be an Activity and its holder factory a
        // CurrentWalletHeader, or these casts throw ClassCastException.
        final Activity activity = (Activity) context;
        // Views are bound and filled on the UI thread
        handler.post(new Runnable() {
            @Override
            public void run() {
                ((CurrentWalletHeader) holderFactory).bindViews(activity);
                ((CurrentWalletHeader) holderFactory).bindData(info);
            }
        });
    }
}
