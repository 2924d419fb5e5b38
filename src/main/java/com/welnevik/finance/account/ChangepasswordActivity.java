/*
 * Screen where the logged-in user changes their password. A click on submit trims both fields and
 * runs the checks in order: logged in, old password present, new password 6 to 16 characters. Only
 * the first failed check is reported. If all pass, the screen posts the user id, access token and
 * both passwords, then closes when the server reports success.
 */
package com.welnevik.finance.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.welnevik.finance.R;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.entity.User;
import com.welnevik.finance.ui.HeadMenuActivity;
import com.welnevik.finance.utils.ApiRequest;
import com.welnevik.finance.utils.RegexUtils;

/**
 * 修改密码：当前登录用户输入原密码和 6-16 位新密码。
 */
public class ChangepasswordActivity extends HeadMenuActivity {

    /**
     * Endpoint that changePassword posts to.
     */
    private String changeUrl = "https://203.0.113.10:8018/api/user/changePassword";

    private EditText oldPasswordEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_activity);
        initBackButton();
        setTitleText("修改密码");

        oldPasswordEdit = findViewById(R.id.old_passwd);
        passwordEdit = findViewById(R.id.passwd);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means leading and trailing spaces neither count toward the length nor
                // get sent.
                changePassword(oldPasswordEdit.getText().toString().trim(), passwordEdit.getText().toString().trim());
            }
        });
    }

    private void changePassword(String oldPassword, String password) {
        // The user is looked up at click time, so a logout while the screen is open is caught
        // here.
        User user = app.getCurrentUser();
        if (user == null) {
            showToast("请先登录");
        } else if (!RegexUtils.isNotEmpty(oldPassword)) {
            showToast("请输入原密码");
        } else if (!RegexUtils.matches(password, "(.){6,16}")) {
            showToast("请输入6-16位新密码");
        } else {
            ApiRequest request = new ApiRequest(changeUrl, new Response.Listener<ResultData>() {
                @Override
                public void onResponse(ResultData resultData) {
                    // The screen finishes only on success; on an error the server's message is
                    // shown and both fields keep their text.
                    if (resultData.isSucc()) {
                        showToast("密码修改成功");
                        finish();
                    } else {
                        showToast(resultData.getErrMsg());
                    }
                }
            });
            // The id and token come from the user read above, so the request is made for the
            // account that is logged in at the moment of the click.
            request.addParam("userId", String.valueOf(user.getId()));
            request.addParam("accessToken", user.getAccessToken());
            request.addParam("oldPasswd", oldPassword);
            request.addParam("passwd", password);
            sendRequest(request);
        }
    }
}
