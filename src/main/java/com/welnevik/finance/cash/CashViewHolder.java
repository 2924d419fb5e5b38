/*
 * Renders one cash row. An instance made with no arguments serves only as the factory.
 * createViewHolder builds a new holder bound to a row view's widgets, and bindData then fills the
 * amount, source, background and a date line chosen by status.
 */
package com.welnevik.finance.cash;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.base.ViewHolderFactory;
import com.welnevik.finance.entity.Cash;
import com.welnevik.finance.utils.DateFormatUtil;
import com.welnevik.finance.utils.MoneyUtils;

public class CashViewHolder implements ViewHolderFactory<Cash> {

    /**
     * Takes two placeholders: the obtained date, then the repayment date.
     */
    private static String STATUS_FORMAT = "%s获得,已于%s兑付";
    private TextView amountView;
    private TextView infoView;
    private LinearLayout backgroundView;
    private TextView sourceView;

    public CashViewHolder() {
    }

    private CashViewHolder(View view) {

        this.amountView = view.findViewById(R.id.cashAmt);
        this.infoView = view.findViewById(R.id.cashInfo);
        this.backgroundView = view.findViewById(R.id.cashBackgroup);
        this.sourceView = view.findViewById(R.id.source);
    }

    @Override
    public ViewHolderFactory createViewHolder(View convertView) {
        return new CashViewHolder(convertView);
    }

    @Override
    public void bindData(Cash cash) {

        amountView.setText(MoneyUtils.formatAmount(cash.getAmt()));
        sourceView.setText(cash.getSource());
        // Status 1 gets the colour background and only the obtained date. Any other status gets
        // the mipmap background and both dates, each formatted as yyyy-MM-dd, in STATUS_FORMAT.
        if (cash.getStatus() == 1) {

            backgroundView.setBackgroundResource(R.color.gift_item_bg);
            infoView.setText(DateFormatUtil.format(cash.getDate(), "yyyy-MM-dd") + "获得");

        } else {

            backgroundView.setBackgroundResource(R.mipmap.money2);
            infoView.setText(String.format(STATUS_FORMAT, DateFormatUtil.format(cash.getDate(), "yyyy-MM-dd"), DateFormatUtil.format(cash.getRepayDate(), "yyyy-MM-dd")));

        }
    }

}
