/*
 * Shows a tabbed screen of capital records, with four tabs each backed by its own
 * DealDetailFragment that loads one kind of transaction. onCreate sets the layout and title, then
 * calls initBackView. initBackView registers the tab titles, builds one fragment per tab carrying
 * a "type" argument, and wires the adapter last.
 */
package com.welnevik.finance.capitaldetail;

import android.os.Bundle;

import com.welnevik.finance.R;
import com.welnevik.finance.ui.CommonTabFragmentActivity;

public class CapitalDetailActivity extends CommonTabFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        //设置布局
        setContentView(R.layout.deal_detail_main);
        //资金明细标题
        setTitleText("资金明细");
        //设置按钮
        initBackView();
    }

    /**
     * 设置类型按钮
     */
    @Override
    protected void initBackView() {
        super.initBackView();
        addTab("充值");
        addTab("投资");
        addTab("还款");
        addTab("提现");
        //充值
        Bundle recharge = new Bundle();
        recharge.putCharSequence("type", "recharge");
        DealDetailFragment fragment = new DealDetailFragment();
        fragment.setArguments(recharge);
        addFragment(fragment);
        //投资
        Bundle invest = new Bundle();
        invest.putCharSequence("type", "invest");
        DealDetailFragment fragment2 = new DealDetailFragment();
        fragment2.setArguments(invest);
        addFragment(fragment2);
        //还款
        Bundle repay = new Bundle();
        repay.putCharSequence("type", "repay");
        DealDetailFragment fragment3 = new DealDetailFragment();
        fragment3.setArguments(repay);
        addFragment(fragment3);
        //提现
        Bundle withdraw = new Bundle();
        withdraw.putCharSequence("type", "withdraw");
        DealDetailFragment fragment4 = new DealDetailFragment();
        fragment4.setArguments(withdraw);
        addFragment(fragment4);
        // Called only after all four titles and fragments are registered.
        setupAdapter();
    }

}
