/*
 * Password reset screen. onCreate prefills the phone field from the launching intent and wires the
 * submit button. resetPassword validates the inputs and then posts them through an ApiRequest
 * passed to sendRequest. The reply listener closes the screen on success and otherwise shows the
 * server message. Only a success listener is given, so network failures are left to ApiRequest or
 * the base class.
 */
package com.welnevik.finance.register;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.welnevik.finance.R;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.ui.HeadMenuActivity;
import com.welnevik.finance.utils.ApiRequest;
import com.welnevik.finance.utils.RegexUtils;

/**
 * 忘记密码 (extra "telephone")：输入手机号和 6-16 位新密码，重置后旧密码失效，需重新登录。
 */
public class ForgetPasswordActivityNew extends HeadMenuActivity {

    private String resetUrl = "https://203.0.113.10:8018/api/resetPassword";

    private EditText phoneEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initBackButton();
        setTitleText("忘记密码");

        phoneEdit = findViewById(R.id.userName);
        passwordEdit = findViewById(R.id.passwd);
        String telephone = getIntent().getStringExtra("telephone");
        // A missing extra leaves the field empty rather than showing the text "null".
        phoneEdit.setText(telephone == null ? "" : telephone);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are trimmed before any check, so leading or trailing spaces typed in
                // a password are dropped and never sent.
                resetPassword(phoneEdit.getText().toString().trim(), passwordEdit.getText().toString().trim());
            }
        });
    }

    private void resetPassword(String telephone, String password) {
        // The checks run in order and stop at the first failure, so only one toast appears; an
        // empty phone is reported before a bad password.
        if (!RegexUtils.isNotEmpty(telephone)) {
            showToast("请输入手机号");
        } else if (!RegexUtils.matches(password, "(.){6,16}")) {
            showToast("请输入6-16位新密码");
        } else {
            ApiRequest request = new ApiRequest(resetUrl, new Response.Listener<ResultData>() {
                @Override
                public void onResponse(ResultData resultData) {
                    // The screen closes only on success, so after an error the typed values remain
                    // for another try.
                    if (resultData.isSucc()) {
                        showToast("密码已重置，请用新密码登录");
                        finish();
                    } else {
                        showToast(resultData.getErrMsg());
                    }
                }
            });
            // The password goes under the key passwd, the same key RegisterActivtity uses.
            request.addParam("telephone", telephone);
            request.addParam("passwd", password);
            sendRequest(request);
        }
    }
}
