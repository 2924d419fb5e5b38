/*
 * Binds one Capital record into a list row like CapitalItemHolder, but through BaseViewHolder. The
 * constructor hands the row view to the base and keeps the status. initView finds the five text
 * views, and bindData fills them, picking the date wording from the status.
 */
package com.welnevik.finance.capital;

import android.view.View;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.base.BaseViewHolder;
import com.welnevik.finance.entity.Capital;
import com.welnevik.finance.utils.DateFormatUtil;
import com.welnevik.finance.utils.MoneyUtils;

/**
 * 资金列表项的ViewHolder
 */
public class CapitalViewHolder extends BaseViewHolder<Capital> {
    private TextView orderIdView; //交易单号
    private TextView dateInfoView; //日期信息
    private TextView nameView; //产品名称
    private TextView corpusView; //本金资金数量
    private TextView profitView; //收益资金数量
    private String status;

    public CapitalViewHolder(View rootView, String status) {
        super(rootView);
        // Assigned only after super returns, so code that runs inside the base constructor sees
        // status as null; only bindData reads it here.
        this.status = status;
    }

    @Override
    public void initView(View view) {
        this.orderIdView = view.findViewById(R.id.capitalOrderId);
        this.dateInfoView = view.findViewById(R.id.capitalDateInfo);
        this.nameView = view.findViewById(R.id.capitalName);
        this.corpusView = view.findViewById(R.id.capitalCorpus);
        this.profitView = view.findViewById(R.id.capitalProfit);
    }

    /**
     * bind()读出、写入view上（TextView等）组件
     *
     * @param capital
     */
    @Override
    public void bindData(Capital capital) {
        this.orderIdView.setText(capital.getOrderId());
        this.nameView.setText(capital.getProductName());
        this.corpusView.setText(MoneyUtils.format(capital.getCorpus()));
        this.profitView.setText(MoneyUtils.format(capital.getProfit()));

        // Exact match on "待还款" gives the future "将于" wording; every other value, including null,
        // gives the past "已于" wording.
        if ("待还款".equals(this.status)) {
            this.dateInfoView.setText("将于" + DateFormatUtil.format(capital.getExpireDate(), "yyyy-MM-dd") + "兑付");
        } else {
            this.dateInfoView.setText("已于" + DateFormatUtil.format(capital.getExpireDate(), "yyyy-MM-dd") + "兑付");
        }

    }
}
