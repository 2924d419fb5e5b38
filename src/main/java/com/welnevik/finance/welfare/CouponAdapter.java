/*
 * Renders coupons as list rows. setCoupons replaces the backing list and triggers a redraw, and
 * getView fills each row from its coupon's type and status. The only interactive element is a
 * button shown for balance coupons that are still usable, and it reports taps through
 * OnCouponClickListener. The listener must be set before such a button can be tapped, because the
 * click handler calls it directly.
 */
package com.welnevik.finance.welfare;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.entity.Coupons;
import com.welnevik.finance.utils.AppUtils;
import com.welnevik.finance.utils.MoneyUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount works before setCoupons is called; it may later be replaced by
     * null, which getCount treats as zero rows.
     */
    private List<Coupons> coupons = new ArrayList<>();
    private Context context;
    private OnCouponClickListener listener;

    public CouponAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference without copying it; notifyDataSetChanged makes the list
     * view call getCount and getView again.
     */
    public void setCoupons(List<Coupons> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    public void setOnCouponClickListener(OnCouponClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call inflates a fresh row and ignores convertView, so no widget state carries over
        // from another position.
        View view = View.inflate(context, R.layout.adapter_welfare, null);
        LinearLayout llBg = view.findViewById(R.id.ll_bg);
        TextView tvAmt = view.findViewById(R.id.tv_amt);
        TextView tvCouponStyle = view.findViewById(R.id.tv_coupon_style);
        TextView tvDescription = view.findViewById(R.id.tv_description);
        TextView tvLimit = view.findViewById(R.id.tv_limit);
        TextView tvPeriodStart = view.findViewById(R.id.tv_period_start);
        TextView tvStartDate = view.findViewById(R.id.tv_start_date);
        TextView tvEndDate = view.findViewById(R.id.tv_end_date);
        Button btnGet = view.findViewById(R.id.btn_get);
        final Coupons coupon = coupons.get(position);
        // The type string picks the layout below. "0" shows the amount as a rate with a leading
        // plus and a percent sign, while "1" and "2" show it as a yuan amount. Only "2" shows the
        // button and clears the minimum-purchase and term lines. Any other type leaves those
        // widgets as the layout defines them.
        tvCouponStyle.setText(coupon.getTypeName());

        //0-加息 1-抵扣本金 2-充值到余额
        if (coupon.getType().equals("0")) {
            tvAmt.setText("+" + MoneyUtils.formatMoney(coupon.getAmt()) + "%");
            tvDescription.setText("购买理财享受加息");
            btnGet.setVisibility(View.GONE);
            tvLimit.setText("购买金额满" + MoneyUtils.formatAmount(coupon.getInvestAmtStart()) + "元使用");
            tvPeriodStart.setText("购买期限≥" + coupon.getPeriodStart() + "天");
        } else if (coupon.getType().equals("1")) {
            tvAmt.setText(MoneyUtils.formatMoney(coupon.getAmt()) + "元");
            tvDescription.setText("购买理财即可抵扣本金");
            btnGet.setVisibility(View.GONE);
            tvLimit.setText("购买金额满" + MoneyUtils.formatAmount(coupon.getInvestAmtStart()) + "元使用");
            tvPeriodStart.setText("购买期限≥" + coupon.getPeriodStart() + "天");
        } else if (coupon.getType().equals("2")) {
            tvAmt.setText(MoneyUtils.formatMoney(coupon.getAmt()) + "元");
            tvDescription.setText("可充值到余额");
            btnGet.setVisibility(View.VISIBLE);
            tvLimit.setText("");
            tvPeriodStart.setText("");
        }

        //状态为0时可用，否则置灰并隐藏按钮
        if (coupon.getStatus().equals("0")) {
            llBg.setBackgroundResource(R.drawable.welfare_red);
        } else {
            llBg.setBackgroundResource(R.drawable.welfare_gray);
            // This check runs after the type branch so that a balance coupon that is not usable
            // loses the button the type branch made visible.
            btnGet.setVisibility(View.GONE);
        }
        btnGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position and coupon are captured as finals when the row is built, so the
                // callback always gets the coupon this view shows.
                listener.onCouponClick(position, coupon);
            }
        });
        try {
            // A ParseException leaves that date line at its layout default instead of failing the
            // row. Each date is parsed in its own try block, so one bad date doesn't blank the
            // other.
            tvStartDate.setText(AppUtils.formatDate(coupon.getDate(), "yyyy-MM-dd") + " 获得");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            tvEndDate.setText(AppUtils.formatDate(coupon.getValidDate(), "yyyy-MM-dd") + " 过期");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Callback for the action button; the adapter holds a single instance, and a later set
     * replaces it.
     */
    public interface OnCouponClickListener {
        void onCouponClick(int position, Coupons coupon);
    }
}
