/*
 * Finishes sign-up for a phone number passed in by the launching screen. onCreate shows the number
 * and keeps the register button disabled until the trimmed password matches PASSWORD_REGEX;
 * onClick checks the password again and then posts number and password. On success, the returned
 * user map becomes a User stored on the application. navigateAfterRegister then picks the next
 * screen, closes this one and posts an event.
 */
package com.welnevik.finance.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.welnevik.finance.R;
import com.welnevik.finance.constant.KeyValueItem;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.entity.User;
import com.welnevik.finance.loginversiontwo.LoginActivity;
import com.welnevik.finance.ui.HeadMenuActivity;
import com.welnevik.finance.utils.ApiRequest;
import com.welnevik.finance.utils.RegexUtils;
import com.welnevik.finance.wallet.pay.WalletPayDetailActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * 注册：登录第一步发现手机号未注册时进入 (extras: username, fromProductDetail, productId,
 * fromUserCenter)。显示手机号，设置 6-16 位登录密码，注册成功即登录，去向与登录相同。
 */
public class RegisterActivtity extends HeadMenuActivity implements View.OnClickListener {

    private static final String PASSWORD_REGEX = "(.){6,16}";
    private String registerUrl = "https://203.0.113.10:8018/api/register";

    private TextView phoneView;
    private EditText passwordEdit;
    private Button registerButton;
    private String username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initBackButton();
        setTitleText("注册");

        phoneView = findViewById(R.id.tv_phone_number);
        passwordEdit = findViewById(R.id.passwd);
        registerButton = findViewById(R.id.btn_register);

        username = getIntent().getStringExtra("username");
        // username is display-only here and is later sent as the telephone parameter. The user
        // cannot edit it on this screen.
        phoneView.setText(username == null ? "" : username);

        // The button starts disabled because nothing has been typed yet, so only the watcher can
        // first enable it.
        registerButton.setEnabled(false);
        registerButton.setOnClickListener(this);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on every edit. Enabling the button and switching its background change
                // together, so the button looks active exactly when it can be pressed.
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
            String password = passwordEdit.getText().toString().trim();
            // Repeats the watcher's check, so a click never sends a password that fails the
            // pattern; a failure shows a toast and sends nothing.
            if (!RegexUtils.matches(password, PASSWORD_REGEX)) {
                showToast("请输入6-16位密码");
                return;
            }
            ApiRequest request = new ApiRequest(registerUrl, new Response.Listener<ResultData>() {
                @Override
                public void onResponse(ResultData resultData) {
                    if (resultData.isSucc()) {
                        // Here data must be a Map holding a user entry. Serialising that entry and
                        // parsing it back turns the untyped map into a User, matching fields by
                        // name.
                        Object userObj = ((Map) resultData.getData()).get("user");
                        app.setUser(gson.fromJson(gson.toJson(userObj), User.class));
                        navigateAfterRegister();
                    } else {
                        showToast(resultData.getErrMsg());
                    }
                }
            });
            request.addParam("telephone", username);
            request.addParam("passwd", password);
            sendRequest(request);
        }
    }

    private void navigateAfterRegister() {
        // Arriving from a product page, the user continues to the wallet pay screen with the same
        // productId, or -1 if none was passed. Otherwise both the new and old login screens are
        // closed, so Back does not return to them.
        if (getIntent().getBooleanExtra("fromProductDetail", false)) {
            Intent intent = new Intent(this, WalletPayDetailActivity.class);
            intent.putExtra("productId", getIntent().getIntExtra("productId", -1));
            startActivity(intent);
        } else {
            app.finishActivitiesOfClass(LoginActivity.class);
            app.finishActivitiesOfClass(com.welnevik.finance.login.LoginActivity.class);
        }
        // This screen finishes whichever branch ran.
        finish();
        // finish only schedules the activity's end, so this event, keyed "008", is still posted
        // afterwards.
        EventBus.getDefault().post(new KeyValueItem("008", null));
    }
}
