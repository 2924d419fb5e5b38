package com.welnevik.finance.register;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.ui.HeadMenuActivity;
import com.welnevik.finance.utils.RegexUtils;

/**
 * 注册：登录第一步发现手机号未注册时进入 (extras: username, fromProductDetail, productId,
 * fromUserCenter)。显示手机号，输入 6-16 位登录密码。
 * The server call that creates the account is not part of this app yet: the button only checks
 * the input and says so.
 */
public class RegisterActivtity extends HeadMenuActivity implements View.OnClickListener {

    private static final String PASSWORD_REGEX = "(.){6,16}";

    private TextView phoneView;
    private EditText passwordEdit;
    private Button registerButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initBackButton();
        setTitleText2("注册");

        phoneView = (TextView) findViewById(R.id.tv_phone_number);
        passwordEdit = (EditText) findViewById(R.id.passwd);
        registerButton = (Button) findViewById(R.id.btn_register);

        String username = getIntent().getStringExtra("username");
        phoneView.setText(username == null ? "" : username);

        registerButton.setEnabled(false);
        registerButton.setOnClickListener(this);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean valid = RegexUtils.matches(s.toString().trim(), PASSWORD_REGEX);
                registerButton.setEnabled(valid);
                registerButton.setBackgroundResource(valid ? R.drawable.dark_blue_background
                        : R.drawable.light_blue_background);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_register) {
            if (!RegexUtils.matches(passwordEdit.getText().toString().trim(), PASSWORD_REGEX)) {
                showToast("请输入6-16位密码");
                return;
            }
            showToast("暂不支持在App内注册");
        }
    }
}
