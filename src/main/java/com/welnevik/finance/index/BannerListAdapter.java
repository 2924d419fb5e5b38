/*
 * Feeds BannerItems from a banner list response into a ListView, one index_item row each, using
 * the base adapter's gson.
 */
package com.welnevik.finance.index;

import android.content.Context;
import android.widget.ListView;

import com.welnevik.finance.R;
import com.welnevik.finance.base.BaseListAdapter;
import com.welnevik.finance.base.ViewHolderFactory;
import com.welnevik.finance.entity.ResultData;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class BannerListAdapter extends BaseListAdapter<BannerItem> {

    public BannerListAdapter(Context context, ViewHolderFactory<BannerItem> viewHolderFactory, ListView listView) {
        super(context, viewHolderFactory, listView);
    }


    /**
     * Serialising the untyped "banners" value and parsing it back turns its nested maps into
     * BannerItems; a non-Map data payload fails the cast, and an absent key returns null.
     */
    @Override
    protected List<BannerItem> parseData(ResultData resultData) {
        Object obj = ((Map<String, Object>) resultData.getData()).get("banners");
        return gson.fromJson(gson.toJson(obj), new TypeToken<List<BannerItem>>() {
        }.getType());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.index_item;
    }
}
