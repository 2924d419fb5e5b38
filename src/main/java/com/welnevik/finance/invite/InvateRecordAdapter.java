/*
 * Renders a list of invite records as rows. Each row shows whether the invitee has traded
 * (isIsInvest picks both the text and its colour), the invitee's phone, the invite date as
 * yyyy-MM-dd, and the award formatted as money. The owner replaces the whole list through
 * setRecords, which triggers a full redraw. A null list shows no rows.
 */
package com.welnevik.finance.invite;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welnevik.finance.R;
import com.welnevik.finance.entity.InvateBean;
import com.welnevik.finance.utils.MoneyUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class InvateRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<InvateBean.InvitesBean> records;
    private Context context;
    private LayoutInflater inflater;
    private RecordSelectListener listener;

    public InvateRecordAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setRecords(List<InvateBean.InvitesBean> records) {
        this.records = null;
        this.records = records;
        notifyDataSetChanged();
    }

    public void setListener(RecordSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InvestRecodeViewholder(inflater.inflate(R.layout.adapter_invate_recode_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof InvestRecodeViewholder) {
            // records cannot be null here, because getItemCount returns 0 for a null list and no
            // row is bound then.
            InvateBean.InvitesBean beans = records.get(position);
            // The status text and colour both switch on isIsInvest. The invite date is parsed with
            // Long.valueOf and passed to formatDate as milliseconds since the epoch.
            if (beans.isIsInvest()) {
                ((InvestRecodeViewholder) holder).tvDealStatus.setText("已成功交易");
                ((InvestRecodeViewholder) holder).tvDealStatus.setTextColor(context.getResources().getColor(R.color.new_dark_blue_color));
            } else {
                ((InvestRecodeViewholder) holder).tvDealStatus.setText("未进行交易");
                ((InvestRecodeViewholder) holder).tvDealStatus.setTextColor(context.getResources().getColor(R.color.new_one_text_color));
            }
            ((InvestRecodeViewholder) holder).tvPhoneNumber.setText(beans.getTelephone());
            ((InvestRecodeViewholder) holder).tvTime.setText(formatDate(Long.valueOf(beans.getInviteDate())));
            ((InvestRecodeViewholder) holder).tvEarn.setText(MoneyUtils.formatMoney(beans.getAward()));
        }
    }


    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }


    public static String formatDate(Long date) {

        // A new SimpleDateFormat is built on every call, so no formatter is shared between
        // callers. It uses the default time zone, so 0 ms shows as 1970-01-01 in UTC but as
        // 1969-12-31 west of UTC.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        return format.format(c.getTime());
    }

    /**
     * A non-static inner class whose fields are package-visible so the generated binder can assign
     * them.
     */
    public class InvestRecodeViewholder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_deal_status)
        TextView tvDealStatus;
        @Bind(R.id.tv_earn)
        TextView tvEarn;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_phone_number)
        TextView tvPhoneNumber;
        @Bind(R.id.tv_earn_status)
        TextView tvEarnStatus;

        InvestRecodeViewholder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
        }
    }

    /**
     * 回调接口
     */
    public interface RecordSelectListener {
        /**
         * Callback for a chosen record. The adapter stores the listener passed to setListener.
         */
        void onRecordSelected(InvateBean.InvitesBean bean);
    }

}
