/*
 * A screen for binding a bank card by agreement: the user asks for a verification code, enters it
 * and submits it. Tapping the code link locks the link for 60 seconds and calls requestMsgCode.
 * Its reply supplies the orderId that submitBindCard later sends along with the trimmed code and
 * the current user id. Both requests show a loading indicator and hide it in every callback. A
 * successful bind posts an EventBus event and closes the screen.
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
import com.welnevik.finance.entity.BindCardMsgCode;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.constant.KeyValueItem;
import com.welnevik.finance.ui.HeadMenuActivity;
import com.welnevik.finance.utils.ApiRequest;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

public class ProtocolBindCardActivity extends HeadMenuActivity {
    @Bind(R.id.et_phone_code)
    EditText etPhoneCode;
    @Bind(R.id.tv_get_code)
    TextView tvGetCode;
    @Bind(R.id.btn_next)
    Button btnNext;

    /**
     * Each request method builds a fresh ApiRequest against one of these two fixed endpoints.
     */
    private String msgCodeUrl = "https://203.0.113.10:8018/agreement/new/bindMsg";
    private String bindCardUrl = "https://203.0.113.10:8018/agreement/new/bindCard";
    /**
     * Assigned only by a code-request reply that carries data, and read by submitBindCard; it
     * stays null until such a reply arrives.
     */
    private String orderId;
    /**
     * Trimmed contents of the code field, captured on each tap of next just before it is checked
     * and submitted.
     */
    private String msgCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol_bind_card);
        // Binding has to come after setContentView so the views exist to be found; after it,
        // etPhoneCode, tvGetCode and btnNext are set.
        ButterKnife.bind(this);
        initBackButton();
        setTitleText("协议绑卡");
    }

    @OnClick({R.id.tv_get_code, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                showToast("验证码获取中...");
                // The timer starts before the request is sent, so the link locks however the
                // request ends. It runs for 60000 ms with a tick every 1000 ms.
                new ResendTimer(60000, 1000).start();
                requestMsgCode();
                break;
            case R.id.btn_next:
                // Input made only of whitespace trims to empty and is rejected the same way as
                // blank input.
                msgCode = etPhoneCode.getText().toString().trim();
                if (!TextUtils.isEmpty(msgCode)) {
                    submitBindCard();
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

            public void handleResponse(ResultData resultData) {
                hideLoading();
                // The data payload goes through JSON and back: it is serialized from whatever
                // object the generic response parsing produced, then parsed as a DataBean so
                // orderId can be read.
                if (resultData.getData() != null) {
                    Object dataObject = resultData.getData();
                    String json = gson.toJson(dataObject);
                    BindCardMsgCode.DataBean data = (BindCardMsgCode.DataBean)
                            gson.fromJson(json, new TypeToken<BindCardMsgCode.DataBean>() {
                            }.getType());
                    orderId = data.getOrderId();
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
        sendRequest(request);
    }

    private void submitBindCard() {
        showLoading();
        ApiRequest request = new ApiRequest(bindCardUrl, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((ResultData) response);
            }

            public void handleResponse(ResultData resultData) {
                hideLoading();
                // Only error code "0" counts as success. Any other code just hides the loader and
                // leaves the screen open.
                if (resultData.getErrCode().equals("0")) {
                    // Notifies EventBus subscribers with a key and a null value before the
                    // activity finishes.
                    EventBus.getDefault().post(new KeyValueItem("011", null));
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
        request.addParam("orderId", orderId);
        request.addParam("msgCode", msgCode);

        sendRequest(request);
    }

    /**
     * Runs the get-code link through its lockout: while the countdown runs the link is disabled
     * and shows the seconds left, and when it ends the link is enabled again with resend text.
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
            // Integer division rounds down, so 45300 ms left shows 45 followed by the retry
            // suffix.
            tvGetCode.setText(millisUntilFinished / 1000 + "秒后重试");
        }

        @Override
        public void onFinish() {
            // Restores the link's colour and enabled state so the user can ask for another code.
            tvGetCode.setTextColor(getResources().getColor(R.color.mine_text_blue));
            tvGetCode.setEnabled(true);
            tvGetCode.setText("重新发送");
        }
    }
}
