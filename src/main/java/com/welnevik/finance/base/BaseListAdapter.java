/*
 * Abstract ListView adapter that turns a server ResultData into rows. Subclasses parse the payload
 * in parseData, supply a layout id, and bind rows through a ViewHolderFactory. Results arrive
 * through handleResult or updateItems, which store the new list and then post the UI work (setting
 * the adapter, hiding the no-data view, dismissing the loading dialog) through the handler. The
 * handler belongs to the thread that built the adapter. An error code of "-2" clears the stored
 * user and opens the "我的" tab instead.
 */
package com.welnevik.finance.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.welnevik.finance.R;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.ui.CustomProgressDialog;
import com.welnevik.finance.ui.MainTabActivity;
import com.welnevik.finance.utils.DateJsonAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    /**
     * 缺省表示：开启加载数据进度框
     */
    private Boolean loadingEnabled=true;
    /**
     * Null until setItems, updateAdapter or updateItems runs. The adapter must not be attached
     * before then, because getCount reads this list.
     */
    private List<T> items;
    protected Context context;
    protected Handler handler = new Handler();
    protected LayoutInflater inflater;
    /**
     * Used once for each newly inflated row. The object it returns is both the view's stored tag
     * and the binder for that row.
     */
    protected ViewHolderFactory<T> holderFactory;
    protected ListView listView;
    protected CustomProgressDialog loadingDialog;
    /**
     * Available to subclasses in parseData. Date values go through DateJsonAdapter.
     */
    protected Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateJsonAdapter())
            .setDateFormat(DateFormat.LONG).setPrettyPrinting().create();

    public BaseListAdapter(Context context, ViewHolderFactory<T> holderFactory, ListView listView) {
        inflater = LayoutInflater.from(context); // 实例化
        this.context = context;
        this.holderFactory = holderFactory;
        this.listView = listView;
        // This constructor always shows the dialog right away, before any data arrives.
        loadingDialog = CustomProgressDialog.showProgress(context);
    }

    /**
     * 可选择是否需要开启进度框
     *
     * @param context
     * @param holderFactory
     * @param listView
     * @param loadingEnabled 是否开启进度框，true=>开启
     */
    public BaseListAdapter(Context context, ViewHolderFactory<T> holderFactory, ListView listView, Boolean loadingEnabled) {
        inflater = LayoutInflater.from(context); // 实例化
        this.context = context;
        this.holderFactory = holderFactory;
        this.listView = listView;
        this.loadingEnabled=loadingEnabled;
        if(this.loadingEnabled)
            loadingDialog = CustomProgressDialog.showProgress(context);
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public BaseListAdapter setHandler(Handler handler) {
        this.handler = handler;
        return this;
    }

    @Override
    public int getCount() {  //返回条目数
        return items.size();
    }

    @Override
    public Object getItem(int position) {  //返回条目对象
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {  //返回条目的索引
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderFactory viewHolder;
        if (convertView == null) { //第一次加载
            // getLayoutId must be overridden, because the default 0 is not a usable layout
            // resource.
            convertView = inflater.inflate(getLayoutId(), null); //把布局资源实例化成View
            viewHolder = holderFactory.createViewHolder(convertView);
            // The holder is kept as the view's tag, so recycled rows reuse it and skip creating a
            // new one.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderFactory) convertView.getTag();
        }
        viewHolder.bindData(items.get(position));
        return convertView;
    }

    protected int getLayoutId() {
        return 0;
    }

    public Handler getHandler() {
        return handler;
    }

    public ViewHolderFactory getHolderFactory() {
        return holderFactory;
    }


    public void updateAdapter(ResultData data) {
        items = parseData(data);
        BaseAdapter adapter=this;
        // Posting keeps setAdapter on the handler's thread even when the result was parsed on
        // another thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listView.setAdapter(adapter);
            }
        });
    }

    public void handleResult(ResultData data) {
        try {
            Object result = data.getData();

            // "-2" takes precedence over any data. Nothing is parsed, and the dialog is dismissed
            // directly instead of through a post.
            if ("-2".equals(data.getErrCode())) {
                if(loadingEnabled && loadingDialog != null)
                    loadingDialog.dismiss();
                jumpToLogin();
            } else {
                if (result != null) {
                    updateAdapter(data);
                }

                // Posted after updateAdapter's own post on the same handler, so the adapter is set
                // before the no-data view and the dialog are handled.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (items != null && !items.isEmpty()) {
                            hideNoDataView(context);
                        }
                        if(loadingEnabled && loadingDialog != null)
                            loadingDialog.dismiss();
                    }
                });
            }
        } catch (Exception e) {
            Log.d("transfer err", "", e);
            // On any failure only the dialog is dismissed. The items and the list are left as they
            // were.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(loadingEnabled && loadingDialog != null)
                        loadingDialog.dismiss();
                }
            });
        }
    }

    public void updateItems(List<T> data) {
        // The list is stored as given, not copied. The runnable reads the field when it runs, so
        // an assignment made before then wins.
        items = data;
        BaseAdapter adapter=this;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (items != null && !items.isEmpty()) {
                    hideNoDataView(context);
                }
                if(loadingEnabled && loadingDialog != null)
                    loadingDialog.dismiss();
                listView.setAdapter(adapter);
            }
        });
    }

    protected List<T> parseData(ResultData data){
        // The default returns an immutable empty list, so a result handled without an override
        // shows no rows.
        return Collections.emptyList();
    };

    private void jumpToLogin() {
        // context must be an Activity whose application is a CustomApplication, or these casts
        // throw.
        Activity activity = (Activity) context;
        ((CustomApplication) activity.getApplication()).clearUser();
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.putExtra("mainTab", "我的");
        activity.startActivity(intent);
    }

    private void hideNoDataView(Context context) {
        final View noDataView = ((Activity) context).findViewById(R.id.notdata);
        // This method is already called from posted code, so this second post delays the change by
        // one more message. The null check covers layouts that lack the view.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != noDataView) {
                    noDataView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

}
