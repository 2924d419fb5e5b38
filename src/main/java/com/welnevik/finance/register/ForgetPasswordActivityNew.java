package com.welnevik.finance.register;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.ui.HeadMenuActivity;

/**
 * 忘记密码 (extra "telephone")：显示账号手机号，登录密码由客服重置，可直接拨打客服电话
 */
public class ForgetPasswordActivityNew extends HeadMenuActivity {

    private static final String SERVICE_PHONE = "4000000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initBackButton();
        setTitleText2("忘记密码");

        String telephone = getIntent().getStringExtra("telephone");
        ((TextView) findViewById(R.id.tv_phone_number)).setText(telephone == null ? "" : telephone);
        findViewById(R.id.tv_customer_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SERVICE_PHONE)));
            }
        });
    }
}
