/*
 * RecyclerView counterpart of BaseListAdapter. Subclasses supply parseData, a layout id, a holder
 * and the click action. Results arrive through handleResult, updateData or appendData. The first
 * parse happens in the constructor, replacements reattach the adapter through the handler, and an
 * error code of "-2" clears the user and opens the "我的" tab. No loading dialog is involved here.
 */
package com.welnevik.finance.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.welnevik.finance.R;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.ui.MainTabActivity;
import com.welnevik.finance.utils.DateJsonAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    protected Context context;
    protected List<T> items;
    protected Handler handler = new Handler();
    protected RecyclerView recyclerView;
    protected Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateJsonAdapter())
            .setDateFormat(DateFormat.LONG).setPrettyPrinting().create();

    public BaseRecyclerAdapter(ResultData data, RecyclerView recyclerView, Context context) {
        // parseData runs before context and recyclerView are set and before subclass field
        // initializers run, so an override must not rely on any of them. It must also not return
        // null, because getItemCount reads the list.
        this.items = parseData(data);
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public abstract BaseViewHolder createHolder(View itemView);
    public abstract int getLayoutId();
    public abstract List<T> parseData(ResultData data);
    public abstract void onItemClick(View itemView, int position);

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(parent.getContext(), getLayoutId(), null);
        return createHolder(itemView);
    }

    public void bindViewHolder(BaseViewHolder holder, final int position) {
        holder.bindData(items.get(position));
        // A new listener is set on every bind. The position it receives comes from the holder's
        // getLayoutPosition at click time, not from this bind's position.
        holder.setClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                BaseRecyclerAdapter.this.onItemClick(itemView, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void updateData(ResultData data) {
        items = parseData(data);
        final RecyclerView.Adapter adapter = this;
        handler.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setAdapter(adapter);
            }
        });
    }

    public void handleResult(ResultData data) {
        try {
            Object result = data.getData();
            if ("-2".equals(data.getErrCode())) {
                jumpToLogin();
            } else {
                if (result != null) {
                    updateData(data);
                }

                // Runs after updateData's post, so the no-data view is hidden only once the new
                // items are in place.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (items != null && !items.isEmpty()) {
                            hideNoDataView(context);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Failures are only logged, and the list keeps its previous items.
            Log.d("transfer err", "", e);
        }
    }

    public List<T> getItems() {
        return items;
    }

    public void addItems(List<T> items) {
        // Appends in place, so the list from parseData must be mutable. An immutable empty list
        // throws UnsupportedOperationException here.
        this.items.addAll(items);
    }
    public void appendData(ResultData<T> data){
        // Nothing here notifies the adapter, so the caller must refresh the view. Example: 10
        // current items plus a parsed page of 5 gives 15 items, but the view still shows 10 until
        // it is notified.
        List<T> result=parseData(data);
        addItems(result);
    }
    private void hideNoDataView(Context context) {
        final View noDataView = ((Activity) context).findViewById(R.id.notdata);

        // The view is looked up now and changed when the post runs. A missing view is ignored.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != noDataView) {
                    noDataView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void jumpToLogin() {
        // context must be an Activity whose application is a CustomApplication.
        Activity activity = (Activity) context;
        ((CustomApplication) activity.getApplication()).clearUser();
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.putExtra("mainTab", "我的");
        activity.startActivity(intent);
    }
}
