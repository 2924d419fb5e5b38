/*
 * Plain screen that only inflates the sms layout on top of ActiveActivity's setup.
 */
package com.welnevik.finance.ui;

import android.os.Bundle;

import com.welnevik.finance.R;

public class SmsActivity extends ActiveActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms);

    }

}
