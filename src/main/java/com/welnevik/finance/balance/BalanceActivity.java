/*
 * Shows the small-change balance passed in the launching intent and handles the two action rows.
 * Recharge always opens RechargeActivity. Withdraw depends on the cached
 * CustomApplication.userInfo. onCreate makes this activity the click listener for both rows, so
 * onClick picks the action from the clicked view's id.
 */
package com.welnevik.finance.balance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.base.CustomApplication;
import com.welnevik.finance.changebank.ChangeBankActivity;
import com.welnevik.finance.recharge.RechargeActivity;
import com.welnevik.finance.ui.HeadMenuActivity;
import com.welnevik.finance.withdraw.WithdrawActivity;

/**
 * 零钱：显示个人中心传来的零钱余额 (extra "balance")，可充值、提现
 */
public class BalanceActivity extends HeadMenuActivity implements View.OnClickListener {

    /**
     * Only written in onCreate, so the balance shown is the value the intent carried when the
     * activity was started.
     */
    private TextView balanceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        initBackButton();
        setTitleText("零钱");

        balanceView = findViewById(R.id.tv_balance);
        String balance = getIntent().getStringExtra("balance");
        // A missing or empty extra shows "0.00". Any other string is shown as given, with no
        // number formatting, so "12.5" stays "12.5".
        balanceView.setText(balance == null || balance.length() == 0 ? "0.00" : balance);

        findViewById(R.id.ll_recharge).setOnClickListener(this);
        findViewById(R.id.ll_withdraw).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_recharge:
                startActivity(new Intent(this, RechargeActivity.class));
                break;
            case R.id.ll_withdraw:
                // 同个人中心：已认证且已填地址才能提现，只认证过先去补全银行卡信息
                if (CustomApplication.userInfo != null && CustomApplication.userInfo.getIsVerify()) {
                    if (CustomApplication.userInfo.isAddr()) {
                        startActivity(new Intent(this, WithdrawActivity.class));
                    } else {
                        // Verified but with no address yet: the change-bank screen is opened with
                        // status 0 before any withdrawal can start.
                        Intent intent = new Intent(this, ChangeBankActivity.class);
                        intent.putExtra("status", 0);
                        startActivity(intent);
                    }
                } else {
                    // A null userInfo also lands here, so getIsVerify is never called on null.
                    showToast("请先充值");
                }
                break;
            default:
                break;
        }
    }
}
