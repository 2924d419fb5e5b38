/*
 * Shows a list of coupons in a RecyclerView, one row per entry, and reports taps on claimable
 * rows. The owner passes a list through setCoupons, which keeps the reference and redraws
 * everything. onBindViewHolder fills a holder from the entry at that position in three steps: it
 * resets the colors, sets labels and visibility by coupon type, then overrides visibility and
 * color when the status is anything but "0". Only rows of type "2" with status "0" stay enabled
 * and forward the tapped coupon to the listener. Rows are recycled, so each bind must set every
 * view that another type changes.
 */
package com.welnevik.finance.welfare;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welnevik.finance.R;
import com.welnevik.finance.entity.Coupons;
import com.welnevik.finance.utils.MoneyUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 福利（优惠券）列表 adapter
 */
public class WelfareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied: the caller keeps ownership and its later changes show after
     * the next notify; null means no rows.
     */
    private List<Coupons> coupons ;
    public interface CouponClickListener {
        void onCouponClick(Coupons coupon);
    }
    /**
     * May stay null, in which case taps on claimable rows do nothing.
     */
    private CouponClickListener clickListener;

    public WelfareAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Replaces the whole list and redraws every visible row, since there is no per-item
     * notification.
     */
    public void setCoupons(List<Coupons> couponList) {
        coupons = couponList ;
        notifyDataSetChanged();
    }
    public void setOnCouponClickListener(CouponClickListener listener){
        this.clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one row layout, so viewType is ignored and every row gets the same holder
        // type.
        return new InvestRecodeViewholder(inflater.inflate(R.layout.adapter_welfare_layout, parent, false));
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns this holder type, so the check always passes.
        if (holder instanceof InvestRecodeViewholder) {
            // position lies within getItemCount, which is zero while coupons is null, so the list
            // is non-null here.
            final Coupons coupon = coupons.get(position);
            ((InvestRecodeViewholder) holder).tvRedName.setText(coupon.getTypeName());
            ((InvestRecodeViewholder) holder).tvLimit.setText("购买金额满" + MoneyUtils.formatAmount(coupon.getInvestAmtStart()) + "元使用");
            ((InvestRecodeViewholder) holder).tvBuyDay.setText("购买期限\u2265" + coupon.getPeriodStart() + "天");
            ((InvestRecodeViewholder) holder).tvUsefulDay.setText("有效期至" + formatDate(Long.valueOf(coupon.getValidDate())));
            ((InvestRecodeViewholder) holder).tvUserfulDay2.setText("有效期至" + formatDate(Long.valueOf(coupon.getValidDate())));
            // a reused row may still carry an expired coupon's gray amount
            ((InvestRecodeViewholder) holder).tvSign.setTextColor(context.getResources().getColor(R.color.brightorange));
            ((InvestRecodeViewholder) holder).tvMoney.setTextColor(context.getResources().getColor(R.color.brightorange));
            // type: 0 显示百分比；1、2 显示金额，2 可点击领取
            switch (coupon.getType()) {
                // Type "0" shows "+" and the formatted amount with "%" appended, keeps the
                // explanation block, and hides the claim button and the second expiry line.
                case "0":
                    ((InvestRecodeViewholder) holder).tvSign.setText("+");
                    ((InvestRecodeViewholder) holder).tvMoney.setText(MoneyUtils.formatMoney(coupon.getAmt()) + "%");
                    ((InvestRecodeViewholder) holder).llExplain.setVisibility(View.VISIBLE);
                    ((InvestRecodeViewholder) holder).tvGetRedPack.setVisibility(View.GONE);
                    ((InvestRecodeViewholder) holder).tvUserfulDay2.setVisibility(View.GONE);
                    // Disabling the row keeps a click listener left by an earlier type "2" binding
                    // of this recycled view from firing.
                    holder.itemView.setEnabled(false);
                    break;
                // Type "1" differs from "0" only in the "¥" sign and an amount shown without a
                // percent sign.
                case "1":
                    ((InvestRecodeViewholder) holder).tvSign.setText("\u00A5");
                    ((InvestRecodeViewholder) holder).llExplain.setVisibility(View.VISIBLE);
                    ((InvestRecodeViewholder) holder).tvGetRedPack.setVisibility(View.GONE);
                    ((InvestRecodeViewholder) holder).tvUserfulDay2.setVisibility(View.GONE);
                    ((InvestRecodeViewholder) holder).tvMoney.setText( MoneyUtils.formatMoney(coupon.getAmt()));
                    holder.itemView.setEnabled(false);
                    break;
                // Type "2" replaces the explanation block with the claim button and the second
                // expiry line.
                case "2":
                    ((InvestRecodeViewholder) holder).tvSign.setText("\u00A5");
                    ((InvestRecodeViewholder) holder).llExplain.setVisibility(View.GONE);
                    ((InvestRecodeViewholder) holder).tvGetRedPack.setVisibility(View.VISIBLE);
                    ((InvestRecodeViewholder) holder).tvUserfulDay2.setVisibility(View.VISIBLE);
                    // a reused row may still carry an expired coupon's gray button
                    ((InvestRecodeViewholder) holder).tvGetRedPack.setBackgroundResource(R.drawable.dark_blue_background);
                    ((InvestRecodeViewholder) holder).tvGetRedPack.setText("立即领取");
                    ((InvestRecodeViewholder) holder).tvMoney.setText( MoneyUtils.formatMoney(coupon.getAmt()));
                    // Re-enabled explicitly because a recycled view may have been disabled by a
                    // type "0" or "1" binding or by an expired coupon.
                    holder.itemView.setEnabled(true);
                    // A new listener on each bind captures this coupon, so a recycled row never
                    // reports the coupon it showed before.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Read at tap time, so a listener set after binding still receives
                            // taps.
                            if(clickListener != null){
                                clickListener.onCouponClick(coupon);
                            }
                        }
                    });
                    break;
            }
            // Runs after the switch so that an expired coupon overrides whatever its type set. Any
            // status other than "0" counts as expired, and a null status would throw here.
            // Example: a type "2" coupon with status "1" shows a gray "已失效" button with no second
            // expiry line, and the row is disabled.
            if (!coupon.getStatus().equals("0")){//已失效不可用
                if (coupon.getType().equals("2")){
                    ((InvestRecodeViewholder) holder).llExplain.setVisibility(View.GONE);
                    ((InvestRecodeViewholder) holder).tvGetRedPack.setVisibility(View.VISIBLE);
                    ((InvestRecodeViewholder) holder).tvUserfulDay2.setVisibility(View.GONE);
                    ((InvestRecodeViewholder) holder).tvGetRedPack.setBackgroundResource(R.drawable.btn_gray_half);
                    ((InvestRecodeViewholder) holder).tvGetRedPack.setText("已失效");
                }else {
                    ((InvestRecodeViewholder) holder).llExplain.setVisibility(View.VISIBLE);
                    ((InvestRecodeViewholder) holder).tvGetRedPack.setVisibility(View.GONE);
                    ((InvestRecodeViewholder) holder).tvUserfulDay2.setVisibility(View.GONE);
                }
                ((InvestRecodeViewholder) holder).tvSign.setTextColor(context.getResources().getColor(R.color.new_two_text_color));
                ((InvestRecodeViewholder) holder).tvMoney.setTextColor(context.getResources().getColor(R.color.new_two_text_color));
                // Disabling the row, not removing the listener, is what stops taps on an expired
                // type "2" row from reaching clickListener.
                holder.itemView.setEnabled(false);
            }

        }

    }

    /**
     * 优惠券条目 viewholder
     */
    public class InvestRecodeViewholder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_sign)
        TextView tvSign;
        @Bind(R.id.tv_money)
        TextView tvMoney;
        @Bind(R.id.tv_red_name)
        TextView tvRedName;
        @Bind(R.id.tv_limit)
        TextView tvLimit;
        @Bind(R.id.tv_buy_day)
        TextView tvBuyDay;
        @Bind(R.id.tv_useful_day)
        TextView tvUsefulDay;
        @Bind(R.id.ll_explain)
        LinearLayout llExplain;
        @Bind(R.id.tv_get_red_pack)
        TextView tvGetRedPack;
        @Bind(R.id.tv_useful_day2)
        TextView tvUserfulDay2;


        InvestRecodeViewholder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            com.zhy.autolayout.utils.AutoUtils.autoSize(view);
        }
    }



    @Override
    public int getItemCount() {
        // Zero rows until setCoupons receives a non-null list.
        return coupons == null ? 0 : coupons.size();
    }

    /**
     * 将毫秒时间格式化为 yyyy-MM-dd
     */
    public static String formatDate(Long millis) {
        // Uses the device's default time zone: 0 millis formats as 1970-01-01 in zones from UTC to
        // UTC+12, but as 1969-12-31 west of UTC. A null millis would throw when unboxed below.
        DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(millis);
        return fmt.format(date.getTime());
    }
}
