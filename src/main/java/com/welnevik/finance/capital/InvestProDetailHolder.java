/*
 * Fills the order-detail screen with one InvestProDetail. The holder inflates no layout of its
 * own: setLayoutView takes its nine text views from an activity whose content is already set.
 * bindData then formats the amounts with MoneyUtils, joins the base rate and any extra rate into
 * one text, and prints dates as yyyy-MM-dd. setLayoutView must run before bindData gets a non-null
 * detail, or the setText calls hit null views.
 */
package com.welnevik.finance.capital;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.base.ViewHolderFactory;
import com.welnevik.finance.entity.InvestProDetail;
import com.welnevik.finance.utils.DateFormatUtil;
import com.welnevik.finance.utils.MoneyUtils;

import java.math.BigDecimal;

/**
 * 订单详情: fills the asset_details screen with one InvestProDetail. setLayoutView looks the views
 * up on the activity before bindData runs.
 */
public class InvestProDetailHolder implements ViewHolderFactory<InvestProDetail> {
    private TextView productNameView;
    private TextView orderIdView;
    private TextView statusView;
    private TextView corpusView;
    private TextView profitView;
    private TextView rateView;
    private TextView durationView;
    private TextView investDateView;
    private TextView expireDateView;

    public InvestProDetailHolder() {
    }

    @Override
    public ViewHolderFactory createViewHolder(View convertView) {
        // Returns this same instance whatever convertView is. The views come only from
        // setLayoutView.
        return this;
    }

    /**
     * The activity must already have called setContentView with the detail layout, or every lookup
     * returns null.
     */
    public void setLayoutView(Activity activity) {
        productNameView = activity.findViewById(R.id.detailProductName);
        orderIdView = activity.findViewById(R.id.detailOrderId);
        statusView = activity.findViewById(R.id.detailStatus);
        corpusView = activity.findViewById(R.id.detailCorpus);
        profitView = activity.findViewById(R.id.detailProfit);
        rateView = activity.findViewById(R.id.detailRate);
        durationView = activity.findViewById(R.id.detailDuration);
        investDateView = activity.findViewById(R.id.detailInvestDate);
        expireDateView = activity.findViewById(R.id.detailExpireDate);
    }

    @Override
    public void bindData(InvestProDetail detail) {
        // A null detail leaves whatever text the views already hold.
        if (detail == null) {
            return;
        }
        productNameView.setText(detail.getProductName());
        orderIdView.setText(detail.getOrderId());
        statusView.setText(detail.getStatus());
        corpusView.setText(MoneyUtils.format(detail.getCorpus()));
        profitView.setText(MoneyUtils.format(detail.getProfit()));
        // The text is the formatted base rate plus "%". When extraRate is above zero, " +" and the
        // formatted extra rate plus "%" are added. A null or zero extraRate leaves only the base
        // part.
        String rate = MoneyUtils.format(detail.getRate()) + "%";
        BigDecimal extraRate = detail.getExtraRate();
        if (extraRate != null && extraRate.compareTo(BigDecimal.ZERO) > 0) {
            rate = rate + " +" + MoneyUtils.format(extraRate) + "%";
        }
        rateView.setText(rate);
        // A null duration shows empty text instead of "null天". A duration of 30 shows "30天".
        durationView.setText(detail.getDuration() == null ? "" : detail.getDuration() + "天");
        // A null date shows empty text. The expire date below follows the same rule.
        investDateView.setText(detail.getInvestDate() == null ? "" : DateFormatUtil.format(detail.getInvestDate(), "yyyy-MM-dd"));
        expireDateView.setText(detail.getExpireDate() == null ? "" : DateFormatUtil.format(detail.getExpireDate(), "yyyy-MM-dd"));
    }
}
