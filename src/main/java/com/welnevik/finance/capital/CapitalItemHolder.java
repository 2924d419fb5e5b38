/*
 * Binds one Capital record into a list row's five text views, and each instance serves either as a
 * factory or as a row holder. The public constructor keeps only the status. createViewHolder then
 * builds a private instance that finds the text views in a row view and carries the same status.
 * bindData fills those views, and the status decides whether the date line describes a payout
 * still to come or one already made.
 */
package com.welnevik.finance.capital;

import android.view.View;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.base.ViewHolderFactory;
import com.welnevik.finance.entity.Capital;
import com.welnevik.finance.utils.DateFormatUtil;
import com.welnevik.finance.utils.MoneyUtils;

public class CapitalItemHolder implements ViewHolderFactory<Capital> {
    private TextView orderIdView; //交易单号
    private TextView dateInfoView; //日期信息
    private TextView nameView; //产品名称
    private TextView corpusView; //本金资金数量
    private TextView profitView; //收益资金数量
    /**
     * Set once at construction and passed to every holder this factory creates, so all rows of one
     * list share the same date wording.
     */
    private String status;

    /**
     * Factory-only instance: its view fields stay null, so bindData must be called only on objects
     * returned by createViewHolder.
     */
    public CapitalItemHolder(String status) {
        this.status = status;
    }

    //私有化构造函数由createViewHolder调用
    private CapitalItemHolder(View view, String status) {
        this.orderIdView = view.findViewById(R.id.capitalOrderId);
        this.dateInfoView = view.findViewById(R.id.capitalDateInfo);
        this.nameView = view.findViewById(R.id.capitalName);
        this.corpusView = view.findViewById(R.id.capitalCorpus);
        this.profitView = view.findViewById(R.id.capitalProfit);
        this.status = status;
    }

    /**
     * 创建一个ViewHolder
     *
     * @param view
     * @return
     */
    @Override
    public ViewHolderFactory createViewHolder(View view) {
        return new CapitalItemHolder(view, status);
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
        // Only an exact match with "待还款" gives the "将于…兑付" wording. Any other status, including
        // null, falls to "已于…兑付", with the expire date formatted as year-month-day either way.
        if ("待还款".equals(this.status)) {//根据状态判断是待还款还是已还款
            this.dateInfoView.setText("将于" + DateFormatUtil.format(capital.getExpireDate(), "yyyy-MM-dd") + "兑付");
        } else {
            this.dateInfoView.setText("已于" + DateFormatUtil.format(capital.getExpireDate(), "yyyy-MM-dd") + "兑付");
        }

    }
}
