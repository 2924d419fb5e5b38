/*
 * Lists investment records in a RecyclerView, one row per product. Each row fills type, name,
 * status, corpus, profit, invest date and expire date into the seven text views bound by
 * ButterKnife. setProducts replaces the list and redraws, and a tap passes the row's product to
 * the listener set with setListener. Amounts go through MoneyUtils.formatMoney and dates through
 * formatDate.
 */
package com.welnevik.finance.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welnevik.finance.R;
import com.welnevik.finance.entity.InvestRecodeBean;
import com.welnevik.finance.utils.MoneyUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class InvestRecodeProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<InvestRecodeBean.ProductsBean> products;
    private OnItemClickListener listener;

    /**
     * Stores the caller's list directly. A null list shows an empty screen because getItemCount
     * returns 0.
     */
    public void setProducts(List<InvestRecodeBean.ProductsBean> products) {
        this.products = null;
        this.products = products;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public InvestRecodeProductAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InvestRecodeViewholder(inflater.inflate(R.layout.adapter_invest_record_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof InvestRecodeViewholder) {
            // The product at this position fills all seven fields below. Both dates go through
            // Long.valueOf and then formatDate as epoch milliseconds, so 86400000 shows as
            // 1970/01/02 in a UTC time zone.
            final InvestRecodeBean.ProductsBean product = products.get(position);
            ((InvestRecodeViewholder) holder).tvTypeName.setText(product.getTypeName());
            ((InvestRecodeViewholder) holder).tvName.setText(product.getProductName());
            ((InvestRecodeViewholder) holder).tvStatus.setText(product.getStatus());
            ((InvestRecodeViewholder) holder).tvBuyMoney.setText(MoneyUtils.formatMoney(product.getCorpus()));
            ((InvestRecodeViewholder) holder).tvMaturity.setText(MoneyUtils.formatMoney(product.getProfit()));
            ((InvestRecodeViewholder) holder).tvBuyTime.setText(formatDate(Long.valueOf(product.getInvestDate())));
            ((InvestRecodeViewholder) holder).tvFinishTime.setText(formatDate(Long.valueOf(product.getExpireDate())));
            // Each bind replaces the click listener, so a recycled row always reports its current
            // product. A tap before setListener has been called throws NullPointerException.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(product);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    public interface OnItemClickListener {
        void onItemClick(InvestRecodeBean.ProductsBean bean);
    }

    /**
     * ButterKnife.bind fills these fields by their resource ids in adapter_invest_record_layout
     * when the holder is created.
     */
    public class InvestRecodeViewholder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_buy_money)
        TextView tvBuyMoney;
        @Bind(R.id.tv_maturity)
        TextView tvMaturity;
        @Bind(R.id.tv_buy_time)
        TextView tvBuyTime;
        @Bind(R.id.tv_finish_time)
        TextView tvFinishTime;
        @Bind(R.id.tv_status)
        TextView tvStatus;
        @Bind(R.id.tv_type_name)
        TextView tvTypeName;

        InvestRecodeViewholder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            com.zhy.autolayout.utils.AutoUtils.autoSize(view);
        }
    }

    /**
     * Creates a new SimpleDateFormat on each call, so no formatter is shared between calls. The
     * result uses the default time zone and locale.
     */
    public static String formatDate(Long millis) {
        DateFormat cf = new SimpleDateFormat("yyyy/MM/dd");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        Date date = c.getTime();
        return cf.format(date);
    }
}
