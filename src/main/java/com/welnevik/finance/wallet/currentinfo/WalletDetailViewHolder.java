/*
 * Fills one wallet transaction row: the info text, an amount whose sign and color depend on the
 * row's status, the running total, and the date as year-month-day. initView looks up the four text
 * views that bindData then writes to.
 */
package com.welnevik.finance.wallet.currentinfo;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.base.BaseViewHolder;
import com.welnevik.finance.utils.DateFormatUtil;
import com.welnevik.finance.utils.MoneyUtils;

public class WalletDetailViewHolder extends BaseViewHolder<CurrentWalletDetail>{
    private TextView infoText, amountText, totalText,dateText;
    private Context context;

    public WalletDetailViewHolder(View view) {
        super(view);
        // Kept to resolve color resources in bindData.
        context = view.getContext();
    }

    @Override
    public void initView(View view) {
        infoText = view.findViewById(R.id.list_info);
        amountText = view.findViewById(R.id.list_amt);
        totalText = view.findViewById(R.id.list_totalCurrentAmt);
        dateText = view.findViewById(R.id.list_date);
    }

    @Override
    public void bindData(CurrentWalletDetail item) {
        infoText.setText(item.getInfo());
        Log.d("CURRENTDETAIL",item.toString());
        String status = item.getStatus();
        // status must be non-null, because switching on a null String throws NullPointerException.
        // Values other than "1.0" and "0.0" leave the amount's text and color as they were.
        switch (status){
            case "1.0":
                // getColor with a theme argument exists from API 23 (M). Older devices use the
                // one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    amountText.setTextColor(context.getResources().getColor(R.color.pumpkinorange, null));
                }else {
                    amountText.setTextColor(context.getResources().getColor(R.color.pumpkinorange));
                }
                // For example, status "1.0" with an amount of 12.5 shows "+ " followed by
                // MoneyUtils' formatting of 12.5.
                amountText.setText("+ "+ MoneyUtils.formatMoney(item.getAmt()));
                break;
            case "0.0":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    amountText.setTextColor(context.getResources().getColor(R.color.jade, null));
                }
                else {
                    amountText.setTextColor(context.getResources().getColor(R.color.jade));
                }
                amountText.setText("- "+ MoneyUtils.formatMoney(item.getAmt()));
                break;
        }
        totalText.setText(MoneyUtils.formatMoney(item.getTotalCurrentAmt()));
        dateText.setText(DateFormatUtil.format(item.getDate(),"yyyy-MM-dd"));
    }
}
