/*
 * Shows a list of PageQuery rows in a ListView, with one TextView per row holding the item's sort
 * field. setItems replaces the list and calls notifyDataSetChanged so the list redraws; a null
 * list shows no rows.
 */
package com.welnevik.finance.region;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.model.PageQuery;

import java.util.List;

public class RegionAdapter extends BaseAdapter {

    private Context context;
    private List<PageQuery> items;

    public RegionAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setItems(List<PageQuery> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, and getItemId is always 0, so callers take the clicked item from their own
        // list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PageQuery item = items.get(position);

        View view = View.inflate(context, R.layout.adapter_region_item, null);
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setText(item.getSortField());

        return view;
    }

}
