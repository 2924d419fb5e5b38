/*
 * A recharge screen paid by agreement. It shows the amount and card passed in the launching
 * intent, lets the user request a verification code, and submits the recharge with that code.
 * Tapping the code link locks the link for 60 seconds and sends a code request whose reply is not
 * read beyond hiding the loader. Tapping next checks the trimmed code and sends it with the amount
 * and the current user id. A successful recharge posts an EventBus event and closes the screen.
 */
package com.welnevik.finance.recharge;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welnevik.finance.R;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.constant.KeyValueItem;
import com.welnevik.finance.ui.HeadMenuActivity;
import com.welnevik.finance.utils.ApiRequest;

import org.greenrobot.eventbus.EventBus;

public class ProtocolPayActivity extends HeadMenuActivity {
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.tv_bank_card)
    TextView tvBankCard;
    @Bind(R.id.et_phone_code)
    EditText etPhoneCode;
    @Bind(R.id.tv_get_code)
    TextView tvGetCode;
    @Bind(R.id.btn_next)
    Button btnNext;

    /**
     * Each request method builds a new ApiRequest against one of these two endpoints.
     */
    private String msgCodeUrl = "https://203.0.113.10:8018/agreement/code";
    private String rechargeUrl = "https://203.0.113.10:8018/agreement/xyAccountRecharge";
    /**
     * Taken unchanged from the intent's "money" extra; it is both shown and sent as rechargeAmt,
     * so the amount displayed is the amount submitted.
     */
    private String rechargeAmount;
    /**
     * Trimmed contents of the code field, captured on each tap of next.
     */
    private String validateCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol_pay);
        // Must follow setContentView so the bound views exist before tvMoney and tvBankCard are
        // filled in below.
        ButterKnife.bind(this);
        setTitleText("充值");

        rechargeAmount = getIntent().getStringExtra("money");
        tvMoney.setText(rechargeAmount);
        tvBankCard.setText(getIntent().getStringExtra("card"));
    }

    @OnClick({R.id.tv_get_code, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                showToast("验证码获取中...");
                // The lockout starts before the request goes out, so the link locks whether or not
                // the request succeeds. It runs for 60000 ms in steps of 1000 ms.
                new ResendTimer(60000, 1000).start();
                requestMsgCode();
                break;
            case R.id.btn_next:
                // Input made only of whitespace trims to empty and is refused like a blank field.
                validateCode = etPhoneCode.getText().toString().trim();
                if (!TextUtils.isEmpty(validateCode)) {
                    submitRecharge();
                } else {
                    showToast("验证码不能为空");
                }
                break;
        }
    }

    private void requestMsgCode() {
        showLoading();
        ApiRequest request = new ApiRequest(msgCodeUrl, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((ResultData) response);
            }

            // On success only the loader is hidden; nothing from the reply is stored, because the
            // recharge call sends the typed code itself.
            public void handleResponse(ResultData resultData) {
                hideLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                showToast("网络异常");
            }
        });
        request.addParam("userId", app.getCurrentUserId().toString());
        sendRequest(request);
    }

    private void submitRecharge() {
        showLoading();
        ApiRequest request = new ApiRequest(rechargeUrl, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((ResultData) response);
            }

            public void handleResponse(ResultData resultData) {
                hideLoading();
                // Only error code "0" counts as success. Other codes hide the loader and leave the
                // screen open.
                if (resultData.getErrCode().equals("0")) {
                    // Tells EventBus subscribers about the recharge with a key and the value 1,
                    // then finishes the activity.
                    EventBus.getDefault().post(new KeyValueItem("001", 1));
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                showToast("网络异常");
            }
        });

        request.addParam("userId", app.getCurrentUserId().toString());
        // The amount is sent as the same string that came in the intent and is shown in tvMoney.
        request.addParam("rechargeAmt", rechargeAmount);
        request.addParam("validateCode", validateCode);
        sendRequest(request);
    }

    /**
     * Counts down the get-code lockout: while it runs the link is disabled and shows the seconds
     * left, and on finish it is enabled again with resend text.
     */
    class ResendTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvGetCode.setTextColor(getResources().getColor(R.color.new_two_text_color));
            tvGetCode.setEnabled(false);
            // Division rounds down to whole seconds, so 9800 ms left shows 9 followed by the retry
            // suffix.
            tvGetCode.setText(millisUntilFinished / 1000 + "秒后重试");
        }

        @Override
        public void onFinish() {
            // Restores the link's colour and enabled state so another code can be requested.
            tvGetCode.setTextColor(getResources().getColor(R.color.mine_text_blue));
            tvGetCode.setEnabled(true);
            tvGetCode.setText("重新发送");
        }
    }
}
