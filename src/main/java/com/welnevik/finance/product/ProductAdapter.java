/*
 * Shows products from a server result in a RecyclerView, where position 0 is the header and
 * position products.size() + 1 is the footer. The constructor and refreshData both turn the result
 * into products through parseProducts. When the first product has type 3, the header uses the
 * wallet layout, and clicking it opens WalletProductActivity. handleResult is the entry point for
 * a fresh response: error code "-2" clears the user and opens MainTabActivity; otherwise new data
 * is swapped in and the view changes are posted to the adapter's Handler. Paging callers add rows
 * through appendPage or appendProducts and must notify the adapter themselves.
 */
package com.welnevik.finance.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnevik.finance.R;
import com.welnevik.finance.base.BaseViewHolder;
import com.welnevik.finance.base.CustomApplication;
import com.welnevik.finance.base.OnItemClickListener;
import com.welnevik.finance.entity.Product;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.ui.MainTabActivity;
import com.welnevik.finance.utils.DateJsonAdapter;
import com.welnevik.finance.wallet.product.ProductItemHolder;
import com.welnevik.finance.wallet.product.WalletProductActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public abstract class ProductAdapter extends RecyclerView.Adapter {
    /**
     * View type codes returned by getItemViewType and tested in createHolder; only their being
     * distinct matters.
     */
    private static final int TYPE_HEADER = 2;
    private static final int TYPE_FOOTER = 3;
    private static final int TYPE_ITEM = 1;
    protected List<Product> products;
    protected Handler handler = new Handler();
    /**
     * Used by parseProducts, so Date fields of Product are read through the registered
     * DateJsonAdapter when the list is read back.
     */
    protected Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,new DateJsonAdapter()).setDateFormat(DateFormat.LONG).setPrettyPrinting().create();
    protected Context context;
    protected RecyclerView recyclerView;
    /**
     * Holds the last holder built by createHolder; each call overwrites it, so it refers to a
     * single row only.
     */
    BaseViewHolder holder;
    /**
     * Set once in the constructor from the first product; refreshData does not recompute it.
     */
    private boolean walletMode = false;
    /**
     * Passed as the knowMoreUrl extra by openDetail, only for products whose name contains the
     * marker text checked there.
     */
    private String ruleUrl ="https://203.0.113.10:8020/virtual/rule";

    /**
     * parseProducts runs before context and recyclerView are stored. A result without a products
     * entry yields null, and the isEmpty check then throws.
     */
    public ProductAdapter(ResultData listData,RecyclerView recyclerView, Context context){
        this.products = parseProducts(listData);
        // Example: if the first product has type 3, the header uses current_wallet with
        // ProductItemHolder; any other type, or an empty list, keeps the produce_item header.
        if(!products.isEmpty() && products.get(0) != null && products.get(0).getType() == 3){
            this.walletMode = true;
        }
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        // With two products, position 0 is the header, position 1 is an item and position 3 is the
        // footer.
        if(position == 0){
            return TYPE_HEADER;
        }
        if (position == products.size() + 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    /**
     * Items always use produce_item. Footer and unknown view types yield no holder.
     */
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            if(!walletMode){
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.produce_item, parent, false);
                holder = new ProductViewHolder(v);
                return holder;
            }else{
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.current_wallet, parent, false);
                holder = new ProductItemHolder(v);
                return holder;
            }
        } else if (viewType == TYPE_FOOTER) {
            return null;
        } else if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.produce_item, parent, false);
            return holder = new ProductViewHolder(v);
        }
        return null;
    }

    /**
     * The header binds the first product. In wallet mode, its click navigates only when that
     * product's category equals the literal below, passing the product id to
     * WalletProductActivity. Other rows bind the product at their own position and send clicks to
     * openDetail.
     */
    public  void bindHolder(final BaseViewHolder holder, int position){
        if (position == 0 || position == products.size() + 1){
            if (position == 0){
                holder.bindData(this.products.get(position));
                if(walletMode){
                    holder.setClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Product p = products.get(0);
                            if(p.getCategory().equals("随存随取")) {
                                Context context = view.getContext();
                                Intent intent = new Intent(context, WalletProductActivity.class);
                                intent.putExtra("id", p.getId());
                                context.startActivity(intent);
                            }
                        }
                    });
                }else{
                    holder.setClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            openDetail(view, position);
                        }
                    });
                }
            }
            // The footer position binds nothing and also returns here.
            return;
        }
        holder.bindData(this.products.get(position));
        holder.setClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openDetail(view, position);
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The holder is cast to BaseViewHolder, the type createHolder builds.
            bindHolder((BaseViewHolder)holder,position);
    }

    @Override
    public int getItemCount() {
        // Counts products only; no extra slots are added for the header or footer.
        return this.products.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  createHolder(parent,viewType);
    }

    /**
     * getData() is cast to a raw Map, so the products entry is written back to JSON and read again
     * with a TypeToken to get Product objects. A missing key serializes to JSON null, and the
     * method then returns null.
     */
    public List<Product> parseProducts(ResultData listData) {
        List<Product> list = null;
        Object o = ((Map) listData.getData()).get("products");
        list = gson.fromJson(gson.toJson(o), new TypeToken<List<Product>>() {
        }.getType());
        return list;
    }

        /**
         * Subtracts one for the header slot, so position 1 opens products.get(0). The detail
         * screen gets the product id, plus knowMoreUrl when the name contains the marker text.
         */
        public void openDetail(final View v, int position) {
            Product p = products.get(position - 1);
            Context context = v.getContext();
            Intent intent = new Intent(context, ProductDetailNewActivity.class);
            intent.putExtra("id", p.getId());
        if(p.getName().indexOf("万元体验金")!=-1) {
            intent.putExtra("knowMoreUrl", ruleUrl);
        }
            context.startActivity(intent);
        }

    /**
     * Replaces the list and then re-attaches this adapter through the Handler, so the RecyclerView
     * rebuilds its rows from the new list.
     */
    public void refreshData(ResultData result){
        this.products = parseProducts(result);
        final ProductAdapter adapter = this;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setAdapter(adapter);
            }
        });
    }

    /**
     * Error code -2 is checked before data is used. Any exception from parsing or casting is only
     * logged.
     */
    public void handleResult(ResultData result){
        try {
            Object data = result.getData();
            if("-2".equals(result.getErrCode())){
                logoutToProfile();
            }else{
                if (data != null) {
                    refreshData(result);
                }
                // Posted after refreshData's own post, so the adapter is re-attached before the
                // empty view is hidden; an empty list leaves the empty view as it is.
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(products!=null) {
                            if (!products.isEmpty()) {
                                hideEmptyView(context);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            Log.d("transfer err","",e);
        }
    }

    /**
     * Appends in place to the current list; loadNextPage calls notifyDataSetChanged after this.
     */
    public void appendProducts(List<Product> products){
        this.products.addAll(products);
    }

    /**
     * Parses and appends without notifying the RecyclerView.
     */
    public void appendPage(ResultData<Product> pageResult){
        List<Product> products = parseProducts(pageResult);
        appendProducts(products);
    }

    /**
     * context must be an Activity whose layout has the notdata view. The lookup runs on the
     * caller's thread and only the visibility change is posted. INVISIBLE keeps the view's space
     * in the layout.
     */
    private void hideEmptyView(Context context){
        final View emptyView = ((Activity)context).findViewById(R.id.notdata);
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if(emptyView != null){
                    emptyView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Needs context to be an Activity whose application is CustomApplication. The user is cleared
     * before MainTabActivity starts, with the tab named by the mainTab extra.
     */
    private void logoutToProfile(){
        Activity activity = (Activity)context;
        CustomApplication application = (CustomApplication)activity.getApplication();
        application.clearUser();
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.putExtra("mainTab","我的");
        activity.startActivity(intent);
    }

    /**
     * Hook each subclass must supply; ProductListFragment gives it an empty body.
     */
    protected abstract void onEmptyData();

    /**
     * Returns the live list, not a copy, so a caller's changes show up in the adapter.
     */
    public List<Product> getProducts(){
        return this.products;
    }
}
