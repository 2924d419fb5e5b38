package com.welnevik.finance.ui;

import android.os.Bundle;

import com.welnevik.finance.R;

/**
 * 我的地址
 */
public class AddAddressActivity extends HeadMenuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_address_activity);
        initBackButton();
        setTitleText2("我的地址");
    }
}
