package com.welnevik.finance.capital;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.base.ViewHolderFactory;
import com.welnevik.finance.entity.Capital;
import com.welnevik.finance.wallet.pay.WalletPayDetailActivity;
import com.welnevik.finance.utils.DateFormatUtil;
import com.welnevik.finance.utils.MoneyUtils;

/*
* 未支付订单列表项的holder
*
* */
public class UnpaidCapitalHolder implements ViewHolderFactory<Capital> {
    private TextView orderIdView;
    private TextView nameView;
    private TextView corpusView;
    private TextView profitView;
    private TextView expireInfoView;
    private TextView repeatPayButton;
    private Activity activity;
    private LinearLayout orderLayout;

    /**
     * Factory instance that keeps only the activity. Row instances from createViewHolder hold the
     * views and use the activity for colours and for starting WalletPayDetailActivity.
     */
    public UnpaidCapitalHolder(Activity activity) {
        this.activity = activity;

    }

    private UnpaidCapitalHolder(View view, Activity activity) {
        this.orderIdView = view.findViewById(R.id.unpayCapitalOrderId);
        this.nameView = view.findViewById(R.id.unpayCapitalName);
        this.corpusView = view.findViewById(R.id.unpayCapitalCorpus);
        this.profitView = view.findViewById(R.id.unpayCapitalProfit);
        this.repeatPayButton = view.findViewById(R.id.repeatPayButton);
        this.expireInfoView = view.findViewById(R.id.expireInfo);
        this.orderLayout = view.findViewById(R.id.order);
        this.activity = activity;
    }

    /**
     * 创建一个ViewHolder
     *
     * @param view
     * @return
     */
    @Override
    public ViewHolderFactory createViewHolder(View view) {
        return new UnpaidCapitalHolder(view, activity);
    }

    /**
     * bind()读出、写入view上（TextView等）组件
     *
     * @param capital
     */
    @Override
    public void bindData(Capital capital) {
        // A null item leaves the row as it was.
        if (capital != null) {
            //以下内容与后台提供的数据结构相关联
            this.nameView.setText(capital.getProductName());
            this.orderIdView.setText(capital.getOrderId());
            this.corpusView.setText(MoneyUtils.format(capital.getCorpus()));
            this.profitView.setText(MoneyUtils.format(capital.getProfit()));

            // These three fields together pick the row state. A combination not listed below
            // leaves the button text and colour as this call found them.
            String status = capital.getStatus();
            String payStatus = capital.getPayStatus();
            String isWaiting = capital.getIsWaiting();
            // A recycled row drops the expiry line and the pay listener of the order it showed.
            this.expireInfoView.setVisibility(View.GONE);
            this.orderLayout.setOnClickListener(null);

            // Awaiting payment: the row offers to pay now and shows when the order expires.
            // Tapping the whole order layout, not the button, opens WalletPayDetailActivity.
            if ("支付中".equals(status) && "未知".equals(payStatus) && "否".equals(isWaiting)) {
                this.repeatPayButton.setText("立即支付");
                this.repeatPayButton.setTextColor(this.activity.getResources().getColor(R.color.whites));
                this.repeatPayButton.setBackgroundResource(R.drawable.status_red_bg);
                // offset adds 15 * 60 = 900 to the investment date. Only hour and minute are
                // shown, so the day is not displayed.
                this.expireInfoView.setText("将于" + DateFormatUtil.format(DateFormatUtil.offset(capital.getInvestDate(), 15 * 60), "HH:mm") + "过期");
                this.expireInfoView.setVisibility(View.VISIBLE);

                //重写按钮点击事件
                this.orderLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(UnpaidCapitalHolder.this.activity, WalletPayDetailActivity.class);
                        // The listener captures this capital, so each bind that reaches this
                        // branch replaces the listener with one for the current order.
                        intent.putExtra("orderId", capital.getOrderId());
                        UnpaidCapitalHolder.this.activity.startActivity(intent);

                    }
                });

            } else if ("支付中".equals(status) && "支付结果确认中".equals(payStatus) && "否".equals(isWaiting)) {
                // Payment being confirmed: no listener is set here and the expiry line is not
                // changed.
                this.repeatPayButton.setText("支付结果确认中");
                this.repeatPayButton.setTextColor(this.activity.getResources().getColor(R.color.brightorange));
                this.repeatPayButton.setBackgroundResource(R.drawable.nocapital_item2);
            } else if ("失败".equals(status) && "支付失败".equals(payStatus) && "是".equals(isWaiting)) {
                // Failed and waiting: styled like the confirming state, but with the failure text.
                this.repeatPayButton.setBackgroundResource(R.drawable.nocapital_item2);
                this.repeatPayButton.setTextColor(this.activity.getResources().getColor(R.color.brightorange));
                this.repeatPayButton.setText("支付失败");
            }



        }

    }
}
