/*
 * Runs the whole BindBankActivity card-binding flow and changes only the title. The title is set
 * right after the parent's back button setup, so it replaces whatever title the parent set there.
 */
package com.welnevik.finance.bank;

import com.welnevik.finance.recharge.BindBankActivity;

/**
 * 添加银行卡：实名绑卡表单（银行、卡号、开户地、预留手机短信验证），绑定后进入充值。
 */
public class AddCardActivity extends BindBankActivity {

    @Override
    protected void initBackButton() {
        super.initBackButton();
        setTitleText("添加银行卡");
    }
}
