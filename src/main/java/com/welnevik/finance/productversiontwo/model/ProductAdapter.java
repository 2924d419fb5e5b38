/*
 * RecyclerView adapter listing products through data binding. While more pages may exist, it adds
 * a trailing footer row that reports the paging state. The product list belongs to the caller and
 * is grown in place by appendProducts. setLoadState picks the footer text and spinner, and
 * removeFooter drops the footer row. Product rows colour a progress ring by sale status and show a
 * "new" badge. Clicking a row opens a detail screen, with a shared-element transition from API 21.
 * Rows and the footer share one holder class and are told apart by the concrete binding type.
 */
package com.welnevik.finance.productversiontwo.model;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.databinding.ProductItemBinding;
import com.welnevik.finance.databinding.ProductItemFooterBinding;
import com.welnevik.finance.product.ProductDetailNewActivity;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter {
    public static final int STATE_PULL_TO_LOAD = 0;
    private static final int VIEW_TYPE_PRODUCT = 4;
    private static final int VIEW_TYPE_FOOTER = 5;
    private static final int VIEW_TYPE_FOOTER_LOAD = 5;

    private Activity activity;
    public static final int STATE_LOADING = 1;
    public static final int STATE_NO_MORE = 3;
    private static final int VIEW_TYPE_HEADER = 1;

    private final LayoutInflater inflater;
    private List<Product> products;
    private OnItemClickListener listener;
    /**
     * Footer state, one of the STATE_ constants. It starts as pull-to-load.
     */
    private int loadState = STATE_PULL_TO_LOAD;
    /**
     * True while a footer row follows the products. getItemCount, getItemViewType and the click
     * check all depend on it.
     */
    private boolean hasMore = true;

    private static final int STATE_ERROR = 2;
    private static final int STATE_RETRY = 3;
    /**
     * Holds the most recently inflated binding. Each holder keeps its own reference to its
     * binding.
     */
    ViewDataBinding binding;

    public ProductAdapter(Activity activity, List<Product> products){
        this.inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;

        this.products = products;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBindingViewHolder(parent, viewType);
    }
    public BindingViewHolder createBindingViewHolder(ViewGroup parent, int viewType) {
        // Every view type other than the footer's inflates a product row, including the 0 returned
        // by getItemType.
        if (viewType == VIEW_TYPE_FOOTER) {
            binding = DataBindingUtil.inflate(inflater, R.layout.product_item_footer, parent, false);
        }else {
            binding =  DataBindingUtil.inflate(inflater,R.layout.product_item, parent, false);
        }
        return new BindingViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BindingViewHolder)holder, position);
    }

    public void bindItem(final BindingViewHolder holder, final int position) {
        // Product decoration runs only for row bindings. This way the footer holder never looks up
        // products at its own position, which equals the list size.
        if(holder.getBinding() instanceof ProductItemBinding){
            Product product = products.get(position);

            // The badge is set explicitly in both branches because a recycled holder keeps the
            // previous row's visibility.
            if(product.getIsNew().equals("是")){
                ((ProductItemBinding) holder.getBinding()).isNewIcon.setVisibility(View.VISIBLE);
            }else{
                ((ProductItemBinding) holder.getBinding()).isNewIcon.setVisibility(View.GONE);
            }

            // On-sale items get a red ring. Every other status gets grey and also hides the badge,
            // overriding the new flag set above.
            if(product.getStatus().equals("销售中")){
                ((ProductItemBinding) holder.getBinding()).percentRing.setPercentTextColor(0xFFFF5353);
                ((ProductItemBinding) holder.getBinding()).percentRing.setArcColor(0xFFFF5353);
            }else{
                ((ProductItemBinding) holder.getBinding()).percentRing.setPercentTextColor(0xFF95989D);
                ((ProductItemBinding) holder.getBinding()).percentRing.setArcColor(0xFF95989D);
                ((ProductItemBinding) holder.getBinding()).isNewIcon.setVisibility(View.GONE);
            }
        }


        // The listener captures this bind's position. While hasMore, only positions below the
        // product count open a detail screen, so the footer click does nothing. Once the footer is
        // removed, every position counts.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!hasMore||position<products.size()){
                    Product product = products.get(position);
                    openDetail(product,holder);
                }

            }
        });
        // Binds only positions before the last adapter item. For example, with 10 products and
        // hasMore, positions 0 to 9 get their product and the footer at 10 does not.
        if(position < (getItemCount() - 1)){
            Product product = products.get(position);
            // 35 is the data binding variable id of the item
            holder.getBinding().setVariable(35,product);
            holder.getBinding().executePendingBindings();
        }
        if(holder.getBinding() instanceof ProductItemFooterBinding){
            switch (loadState){
                case STATE_LOADING:
                    // Footer text and spinner show only once at least 5 products are listed. With
                    // 3 products, STATE_LOADING hides the footer's root view.
                    if(products.size()>=5){
                        (((ProductItemFooterBinding) holder.getBinding())).footerText.setText("正在加载更多数据...");
                        (((ProductItemFooterBinding) holder.getBinding())).progressBar.setVisibility(View.VISIBLE);
                    }else{
                        holder.getBinding().getRoot().setVisibility(View.GONE);
                    }

                    break;
                case STATE_PULL_TO_LOAD:
                    TextView footerView = (((ProductItemFooterBinding) holder.getBinding())).footerText;
                    // Below 5 products the pull hint text is hidden and the spinner is hidden too.
                    if(products.size()>=5){
                        footerView.setText("上拉加载更多...");
                    }else{
                        footerView.setVisibility(View.GONE);
                    }
                    (((ProductItemFooterBinding) holder.getBinding())).progressBar.setVisibility(View.GONE);
                    break;
                case STATE_NO_MORE:
                    (((ProductItemFooterBinding) holder.getBinding())).footerText.setText("没有更多数据了");
                    (((ProductItemFooterBinding) holder.getBinding())).progressBar.setVisibility(View.GONE);
                    break;
            }
        }

    }

    private void openDetail(Product product,BindingViewHolder holder) {
        // A null product skips navigation.
        if (product != null) {
            Intent intent = new Intent(activity, ProductDetailNewActivity.class);
            // The detail screen receives the product id as an int extra.
            intent.putExtra("id", product.getId().intValue());
            // Scene transitions need API 21. The row's root view is shared under the transition
            // name "sharedView".
            if (Build.VERSION.SDK_INT >= 21) {
                ActivityOptions options= ActivityOptions
                        .makeSceneTransitionAnimation(activity,holder.getBinding().getRoot(), "sharedView");
                activity.startActivity(intent, options.toBundle());
            }else {
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public int getItemCount() {
        int count = products.size();
        // Adds one slot for the footer while hasMore. For example, 10 products give 11 items.
        return count + (hasMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // products.size() >= 0 always holds, so the footer type is returned exactly when hasMore
        // is true and the position equals the product count.
        if(products.size()>=0 && hasMore && position == products.size()){
            return VIEW_TYPE_FOOTER;
        }else{
            return getItemType(position);
        }
    }
    /**
     * View type for non-footer positions. It returns 0, which createBindingViewHolder treats as a
     * product row.
     */
    public int getItemType(int position){
        return 0;
    }

    public void appendProducts(List<Product> productList){
        // Appends to the caller's list in place. Starting from an empty list it redraws
        // everything. Otherwise it notifies only the new range: 10 existing plus 5 new gives
        // notifyItemRangeInserted(10, 5), which pushes the footer from 10 to 15.
        int start  = products.size();
        products.addAll(productList);
        int length = products.size() - start;
        if(start == 0){
            this.notifyDataSetChanged();
        }else{
            this.notifyItemRangeInserted(start,length);
        }
    }

    public void setLoadState(int state){
        loadState = state;
        // A full refresh so the footer rebinds with the new state.
        this.notifyDataSetChanged();
    }

    public void removeFooter(){
        // The guard keeps a second call from notifying a removal again. The footer's old position
        // equals the product count.
        if (hasMore) {
            hasMore = false;
            this.notifyItemRemoved(products.size());
        }
    }
    public interface OnItemClickListener{
        void onItemClick(Product product);
    }
}
