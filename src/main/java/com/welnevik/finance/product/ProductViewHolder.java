/*
 * Binds one Product into a list row: initView finds the row's text views, and bindData writes the
 * status, name, duration, remaining amount and rates, choosing the status badge background from
 * the displayed status.
 */
package com.welnevik.finance.product;

import android.view.View;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.base.BaseViewHolder;
import com.welnevik.finance.entity.Product;
import com.welnevik.finance.utils.MoneyUtils;

import java.math.BigDecimal;

public class ProductViewHolder extends BaseViewHolder<Product> {

    TextView name;
    TextView rate;
    TextView duration;
    TextView remainAmt;
    TextView status;
    TextView extraRate;

    public ProductViewHolder(View itemView) {
        super(itemView);
    }
    @Override
    public void initView(View v) {
        name = v.findViewById(R.id.name);
        rate = v.findViewById(R.id.interestRate);
        duration = v.findViewById(R.id.collectDuration);
        remainAmt = v.findViewById(R.id.remainAmt);
        status = v.findViewById(R.id.pro_status);
        extraRate = v.findViewById(R.id.extralnterestRate);
    }

    @Override
    public void bindData(Product data) {
        // Two rewrites run in order: the first maps its literal to the sold-out label, and the
        // second shows the selling status under the row's own label, which statusBackground
        // matches.
        String status = data.getStatus();
        status = "兑付中".equals(status) ? "售完": status;
        status = "销售中".equals(status) ? "热卖" : status;
        this.status.setText(status);
        this.status.setBackgroundResource(statusBackground(status));
        this.name.setText(data.getName());
        this.duration.setText(data.getDuration().toString());
        this.remainAmt.setText(MoneyUtils.format(data.getRemainAmt()));
        String formattedRate = MoneyUtils.format(data.getRate());
        this.rate.setText(formattedRate + "%");
        BigDecimal extraRateValue = data.getExtraRate();
        // compareTo ignores scale, so 0.00 hides the extra rate as INVISIBLE and the row keeps its
        // layout. A negative rate leaves whatever visibility the reused row last had.
        int state = extraRateValue.compareTo(BigDecimal.ZERO);
        if(state == 0){
            this.extraRate.setVisibility(View.INVISIBLE);
        }else if(state == 1){
            this.extraRate.setVisibility(View.VISIBLE);
            this.extraRate.setText("+" + MoneyUtils.formatRate(extraRateValue) + "%");
        }

    }

    /**
     * Any status not matched returns 0, meaning no background resource.
     */
    private int statusBackground(String status){
        return "热卖".equals(status) ? R.drawable.grapefruit_background :
                "待上架".equals(status) ? R.drawable.presell_background :
                        "售完".equals(status) || "兑付中".equals(status) ? R.drawable.sell_background :
                                "已兑付".equals(status) ? R.drawable.honored_background : 0;
    }
}
