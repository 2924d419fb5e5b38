/*
 * Fills the product detail screen from a ProductBean and decides whether the pay button opens
 * WalletPayDetailActivity. bindViews must run first: it looks up every view from the activity and
 * sets the pay click. bindData then writes into those views, choosing the head image, button
 * colour and status text from the product status. Payment is gated by payEnabled, which only the
 * selling status or the end of the pre-sale countdown sets to true.
 */
package com.welnevik.finance.product;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.base.ViewHolderFactory;
import com.welnevik.finance.entity.ProductDetailBean;
import com.welnevik.finance.wallet.pay.WalletPayDetailActivity;
import com.welnevik.finance.utils.AppUtils;
import com.welnevik.finance.utils.MoneyUtils;

import java.math.BigDecimal;

public class ProductDetailView implements ViewHolderFactory<ProductDetailBean.ProductBean> {
    TextView nameView;
    TextView rateView;
    TextView durationView;
    TextView remainAmtView;
    TextView extraRateView;
    TextView amtView;
    TextView statusView;
    TextView knowMoreView;
    TextView limitAmtView;
    View payButton;
    View headView;
    private LinearLayout extraLayout;
    private LinearLayout shareLayout;
    private ProductDetailBean.ProductBean detail;
    /**
     * Starts false and is only ever set to true, so once payment is enabled the button stays
     * active for this instance.
     */
    private Boolean payEnabled = false;
    RelativeLayout contentLayout;


    @Override
    public ViewHolderFactory createViewHolder(View itemView) {
        return null;
    }

    public void bindViews(final Activity activity){
        nameView = activity.findViewById(R.id.proDetailName);
        rateView = activity.findViewById(R.id.proDetailRate);
        durationView = activity.findViewById(R.id.proDetailDuration);
        amtView = activity.findViewById(R.id.proDetailAmt);
        remainAmtView = activity.findViewById(R.id.proDetailRemaindAmt);
        extraRateView = activity.findViewById(R.id.proDetailExtRate);
        headView = activity.findViewById(R.id.proDetailHead);
        knowMoreView = activity.findViewById(R.id.know_more_detail);
        extraLayout = activity.findViewById(R.id.extraAdd);
        shareLayout = activity.findViewById(R.id.newShare);
        statusView = activity.findViewById(R.id.statusInfo);
        limitAmtView = activity.findViewById(R.id.proLimitAmt);
        payButton = activity.findViewById(R.id.payButton);
        contentLayout = activity.findViewById(R.id.proDetailContent);

        // payEnabled and detail are read at click time, so a click before bindData, or while
        // payment is off, does nothing. The intent carries the product id and flags that mark the
        // detail screen as the origin.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(payEnabled && detail != null) {
                    Intent intent = new Intent(activity, WalletPayDetailActivity.class);
                    intent.putExtra("productId", detail.getId());
                    intent.putExtra("fromProductDetail", true);
                    intent.putExtra("fromUserCenter", false);
                    activity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void bindData(final ProductDetailBean.ProductBean detail) {
        // The content layout is shown only once data arrives.
        contentLayout.setVisibility(View.VISIBLE);
        // Assigned before updateStatus because its pre-sale branch reads detail.getDate().
        this.detail = detail;
        String status = detail.getStatus();
        // The status on the left of the comparison is shown as the sold-out state before
        // updateStatus picks the visuals.
        status = "兑付中".equals(status) ? "售完" : status;
        updateStatus(status,detail.getLimitAmt());
        nameView.setText(detail.getName());
        durationView.setText(detail.getCollectDuration().toString());
        remainAmtView.setText(MoneyUtils.format(detail.getRemianAmt()));
        rateView.setText(MoneyUtils.format(detail.getInterestRate()) + "%");
        amtView.setText(MoneyUtils.format(detail.getAmt()));
        BigDecimal extraRate = detail.getExtraInterestRate();
        // Same name check as ProductAdapter.openDetail; here it only relabels knowMoreView.
        if(detail.getName().indexOf("万元体验金")!=-1) {
            knowMoreView.setText("活动规则");
        }
        // compareTo ignores scale, so 0.00 counts as zero and hides both extra-rate views. A
        // positive rate shows them with "+", the rate from MoneyUtils.formatRate and "%". A
        // negative rate leaves their visibility unchanged.
        int state = extraRate.compareTo(BigDecimal.ZERO);
        if(state == 0){
            extraRateView.setVisibility(View.GONE);
            extraLayout.setVisibility(View.GONE);
        }else if(state == 1){
            extraRateView.setVisibility(View.VISIBLE);
            extraLayout.setVisibility(View.VISIBLE);
            extraRateView.setText("+" + MoneyUtils.formatRate(extraRate) + "%");
        }
        // shareLayout is only ever made visible here, never hidden.
        if("是".equals(detail.getIsNew())){
            shareLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A status that matches no case leaves the views untouched. Only the selling case enables
     * payment and passes limitAmt; the other cases pass null, which hides the limit text.
     */
    private void updateStatus(String status,BigDecimal limitAmt){
        switch (status){
            case "销售中":
                this.payEnabled = true;
                setStatusText("购买",limitAmt);
                headView.setBackgroundResource(R.mipmap.best_sell);
                payButton.setBackgroundResource(R.color.best_sellerr);
                break;
            case "已兑付":
                setStatusText("已兑付",null);
                headView.setBackgroundResource(R.mipmap.have_sell);
                payButton.setBackgroundResource(R.color.advance_booking);
                break;
            case "待上架":
                setStatusText("待上架",null);
                headView.setBackgroundResource(R.mipmap.wait_sell);
                payButton.setBackgroundResource(R.color.waterblue);
                // getDate() is used as the countdown length in milliseconds, ticking every 1000
                // ms; zero or a negative value starts no timer.
                if(detail.getDate() > 0){
                    new SaleCountdown(detail.getDate(),1000).start();
                }
                break;
            case "售完":
                setStatusText("售完",null);
                headView.setBackgroundResource(R.mipmap.sell_out);
                payButton.setBackgroundResource(R.color.sell_outt);
                break;
        }
    }

    /**
     * A null limitAmt hides the limit view. Otherwise the formatted amount fills the
     * minimum-purchase template; nothing here makes the view visible again.
     */
    private void setStatusText(String status,BigDecimal limitAmt){
        statusView.setText(status);
        if(limitAmt == null){
            limitAmtView.setVisibility(View.GONE);
        }else{
            limitAmtView.setText(String.format("／%s元起购" , MoneyUtils.format(limitAmt)));
        }
    }
    /**
     * Each tick disables the pay button and shows the remaining time from
     * AppUtils.formatTimeOfDay. onFinish turns payment on and restores the buy label.
     */
    class SaleCountdown extends CountDownTimer{
        SaleCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            payButton.setEnabled(false);
            String countdown = AppUtils.formatTimeOfDay(millisUntilFinished);
            statusView.setText(countdown + " 后开售");
        }

        @Override
        public void onFinish() {
            payEnabled = true;
            payButton.setEnabled(true);
            statusView.setText("购买");
        }
    }

}
