package com.welnevik.finance.account;

import android.os.Bundle;

import com.welnevik.finance.R;
import com.welnevik.finance.ui.HeadMenuActivity;

/**
 * 修改密码
 */
public class ChangepasswordActivity extends HeadMenuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_activity);
        initBackButton();
        setTitleText2("修改密码");
    }
}
