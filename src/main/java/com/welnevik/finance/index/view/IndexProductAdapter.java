/*
 * Feeds a home-screen RecyclerView from two data sets: one optional new product and a list of
 * recommended products. getItemCount and getItemViewType derive the row layout from which sets are
 * present. onCreateViewHolder builds the holder for each view type, and onBindViewHolder fills it,
 * mapping recommend rows back to list indexes with matching offsets. Clicks go to the registered
 * listener, which must be set before any row is clicked because it is called without a null check.
 */
package com.welnevik.finance.index.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welnevik.finance.R;
import com.welnevik.finance.entity.IndexProduct;
import com.welnevik.finance.utils.MoneyUtils;

import java.util.List;

public class IndexProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private OnIndexProductClickListener listener;
    /**
     * When null, the title and new-product rows are left out and every later row shifts up by two.
     */
    private IndexProduct.ProductsBean newProduct;
    private List<IndexProduct.FirstProductsBean> recommendProducts;

    public IndexProductAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Does not notify the adapter, so the new product appears only after a later refresh such as
     * setRecommendProducts.
     */
    public void setNewProduct(IndexProduct.ProductsBean newProduct) {
        this.newProduct = null;
        this.newProduct = newProduct;
    }

    public void setRecommendProducts(List<IndexProduct.FirstProductsBean> recommendProducts) {
        this.recommendProducts = null;
        this.recommendProducts = recommendProducts;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnIndexProductClickListener listener) {
        this.listener = listener;
    }

    /**
     * View type 0 is the title row, 1 the new product, 2 the more row, and any other value a
     * recommended product row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 0 ? new TitleViewHolder(inflater.inflate(R.layout.adapter_index_title_item_layout, parent, false)) :
                (viewType == 1 ? new NewProductViewholder(inflater.inflate(R.layout.adapter_index_new_product_item_layout, parent, false)) :
                        (viewType == 2 ? new MoreViewHolder(inflater.inflate(R.layout.adapter_index_title_item_layout2, parent, false)) :
                                new RecommendProductViewholder(inflater.inflate(R.layout.adapter_index_recommend_product_item_layout, parent, false))));
    }

    /**
     * With a new product and three recommendations, the six rows are types 0,1,2,3,3,3. Without a
     * new product they are 2,3,3,3. With neither set, the single row is type 2.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        if (newProduct == null) {
            if (recommendProducts == null || recommendProducts.size() == 0) {
                type = position == 0 ? 2 : 1;
            } else {
                type = position == 0 ? 2 : 3;
            }
        } else {
            if (recommendProducts == null || recommendProducts.size() == 0) {
                type = position == 0 ? 0 : (position == 1 ? 1 : 2);
            } else {
                type = position == 0 ? 0 : (position == 1 ? 1 : (position == 2 ? 2 : 3));
            }
        }
        return type;
    }

    /**
     * The new-product row shows its balance as amt minus realCollectAmt, while a recommend row
     * shows remainAmt directly. Both add a percent sign to formatted rates and leave the extra
     * rate text empty when it is zero, else show " +rate%".
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleViewHolder) {
            // title rows need no binding
        } else if (holder instanceof MoreViewHolder) {
            // The more row passes no data; the listener field is read only when the click happens.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMoreClick();
                }
            });
        } else if (holder instanceof NewProductViewholder) {
            ((NewProductViewholder) holder).tvProductName.setText(newProduct.getName());
            ((NewProductViewholder) holder).tvProductType.setText(newProduct.getTypeName());
            ((NewProductViewholder) holder).tvInterestRate.setText(MoneyUtils.formatRate(newProduct.getInterestRate()) + "%");
            ((NewProductViewholder) holder).tvInterestExtrate.setText(newProduct.getExtraInterestRate().doubleValue() == 0 ? "" : " +" + MoneyUtils.formatExtraRate(newProduct.getExtraInterestRate()) + "%");
            ((NewProductViewholder) holder).tvTime.setText(String.valueOf(newProduct.getCollectDuration()));
            ((NewProductViewholder) holder).tvBalance.setText(MoneyUtils.formatAmount(MoneyUtils.subtract(newProduct.getAmt(), newProduct.getRealCollectAmt())));
            ((NewProductViewholder) holder).btnBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the newProduct field at click time, so it passes whatever product is
                    // set then, not necessarily the one shown at bind.
                    listener.onNewProductBuyClick(newProduct);
                }
            });
        } else if (holder instanceof RecommendProductViewholder) {
            // Recommend rows start after the more row: at position-1 without a new product and at
            // position-3 with one. For example, position 3 with a new product maps to index 0.
            final IndexProduct.FirstProductsBean product = recommendProducts.get(newProduct == null ? position - 1 : position - 3);
            ((RecommendProductViewholder) holder).tvProductName.setText(product.getName());
            ((RecommendProductViewholder) holder).tvProductType.setText(product.getTypeName());
            ((RecommendProductViewholder) holder).tvInterestRate.setText(MoneyUtils.formatRate(product.getRate()) + "%");
            ((RecommendProductViewholder) holder).tvInterestExtrate.setText(product.getExtraRate().doubleValue() == 0 ? "" : " +" + MoneyUtils.formatExtraRate(product.getExtraRate()) + "%");
            ((RecommendProductViewholder) holder).tvTime.setText(String.valueOf(product.getDuration()));
            ((RecommendProductViewholder) holder).tvBalance.setText(MoneyUtils.formatAmount(product.getRemainAmt()));
            // product is captured per row at bind time, so each click reports the product that row
            // displays.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRecommendProductClick(product);
                }
            });
        }
    }

    /**
     * Counts two rows for a new product (title and product), plus the more row, plus each
     * recommendation. A new product and three recommendations give 2 + 4 = 6.
     */
    @Override
    public int getItemCount() {
        int size = 0;
        size += newProduct == null ? 0 : 2;
        size += (recommendProducts == null || recommendProducts.size() == 0) ? 1 : recommendProducts.size() + 1;
        return size;
    }

    /**
     * Title layout with no bound fields; like every holder here, it passes its view to
     * AutoUtils.autoSize.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {

        TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
        }
    }

    /**
     * Holder for the more row; its click handler is attached in onBindViewHolder on every bind.
     */
    public class MoreViewHolder extends RecyclerView.ViewHolder {

        MoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
        }
    }

    /**
     * Fields are package-visible so the ViewBinder can assign them, and they are null after
     * unbind.
     */
    public class NewProductViewholder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_product_type)
        TextView tvProductType;
        @Bind(R.id.tv_product_name)
        TextView tvProductName;
        @Bind(R.id.tv_interest_rate)
        TextView tvInterestRate;
        @Bind(R.id.tv_interest_extrate)
        TextView tvInterestExtrate;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_balance)
        TextView tvBalance;
        @Bind(R.id.btn_buy)
        Button btnBuy;

        NewProductViewholder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            com.zhy.autolayout.utils.AutoUtils.autoSize(view);
        }
    }

    /**
     * Same fields as the new-product holder minus the buy button; clicks go through itemView
     * instead.
     */
    public class RecommendProductViewholder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_product_type)
        TextView tvProductType;
        @Bind(R.id.tv_product_name)
        TextView tvProductName;
        @Bind(R.id.tv_interest_rate)
        TextView tvInterestRate;
        @Bind(R.id.tv_interest_extrate)
        TextView tvInterestExtrate;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_balance)
        TextView tvBalance;

        RecommendProductViewholder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            com.zhy.autolayout.utils.AutoUtils.autoSize(view);
        }
    }

    /**
     * Callbacks for the three clickable row kinds; title rows report nothing.
     */
    public interface OnIndexProductClickListener {
        void onMoreClick();

        void onRecommendProductClick(IndexProduct.FirstProductsBean product);

        void onNewProductBuyClick(IndexProduct.ProductsBean product);
    }
}
