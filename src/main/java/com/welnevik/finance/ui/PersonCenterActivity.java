/*
 * Shows the user's phone number and verification state, both read from the launching Intent. A tap
 * on the certification row goes to one of two screens depending on that state. onCreate must
 * inflate the layout before ButterKnife.bind, because binding looks the views up in it.
 * showUserInfo then fills the views and records the state that onViewClicked later reads.
 */
package com.welnevik.finance.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnevik.finance.R;
import com.welnevik.finance.account.AccountActivity;
import com.welnevik.finance.recharge.BindBankActivity;

/**
 * 个人信息
 */

public class PersonCenterActivity extends HeadMenuActivity {
    @Bind(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @Bind(R.id.tv_status)
    TextView tvStatus;

    /**
     * Set only from the Intent's isVerify extra, and false when that extra is missing.
     */
    private boolean verified;// T 已经认证 F 未认证

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_center_activity);
        ButterKnife.bind(this);

        initBackButton();
        showUserInfo();
    }

    /**
     * 显示手机号码和验证状态
     */
    private void showUserInfo() {
        Intent intent = getIntent();
        // Without a phone extra the view keeps whatever text the layout gives it.
        if (intent.getStringExtra("phone") != null) {
            tvPhoneNumber.setText(intent.getStringExtra("phone"));
        }

        verified = intent.getBooleanExtra("isVerify", false);
        if (verified) {
            tvStatus.setText("已认证");
        } else {
            tvStatus.setText("立即认证");
        }
    }

    @Override
    protected void initBackButton() {
        super.initBackButton();
        setTitleText("个人信息");
    }

    @OnClick({R.id.ll_certifacation, R.id.ll_mine_addr})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_certifacation:
                // Verified users open the account screen; everyone else is sent to bank binding.
                if (verified) {
                    startActivity(new Intent(this, AccountActivity.class));
                } else {
                    startActivity(new Intent(this, BindBankActivity.class));
                }
                break;
            case R.id.ll_mine_addr:
                // The address row always opens AddAddressActivity, whatever the verification
                // state.
                startActivity(new Intent(this, AddAddressActivity.class));
                break;
        }
    }
}
