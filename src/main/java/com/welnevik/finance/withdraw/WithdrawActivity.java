/*
 * Lets the user withdraw balance to a bank card. Each time the screen starts it fetches the card
 * and the available total and keeps them in card. The amount field's watcher compares the input
 * against that total and trims it to two decimals. Requesting an SMS code starts a 60-second
 * countdown, and the withdraw button sends the amount and code, posting an event and closing on
 * success. The three requests share the apiRequest and progressDialog fields, each replacing the
 * last, and every balance check first tests that card has arrived.
 */
package com.welnevik.finance.withdraw;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.welnevik.finance.constant.KeyValueItem;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.recharge.Card;
import com.welnevik.finance.ui.CustomProgressDialog;
import com.welnevik.finance.ui.HeadMenuActivity;
import com.welnevik.finance.utils.ApiRequest;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WithdrawActivity extends HeadMenuActivity {


    @Bind(R.id.cashRule)
    TextView cashRule;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.tv_bank_name)
    TextView tvBankName;
    @Bind(R.id.et_money)
    EditText etMoney;
    @Bind(R.id.et_code_num)
    EditText etCodeNum;
    @Bind(R.id.btn_withdraw)
    Button btnWithdraw;
    @Bind(R.id.tv_get_code)
    TextView tvGetCode;
    private CustomProgressDialog progressDialog;
    /**
     * Endpoints for the card lookup, the SMS code request and the withdrawal, in that order.
     */
    private String depositoryAcnoUrl = "https://203.0.113.10:8018/api/isDepositoryAcno";
    private String balanceInvestCodeUrl = "https://203.0.113.10:8018/api/pay/balanceInvestCode";
    private String withdrawUrl = "https://203.0.113.10:8018/api/accWithDraw";
    /**
     * Null until the card lookup returns data; the watcher, get-code and withdraw-all paths skip
     * their balance logic while it is null.
     */
    private Card card;
    private double amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // Binding must happen before initBackButton, because the override below attaches the
        // watcher to etMoney.
        ButterKnife.bind(this);
        initBackButton();
        // Posts an event keyed "001" with a null value; a successful withdrawal later posts the
        // same key with value 1.
        EventBus.getDefault().post(new KeyValueItem("001", null));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running the lookup in onStart rather than onCreate refreshes the balance each time the
        // screen becomes visible again.
        fetchCardInfo();
    }

    @Override
    protected void initBackButton() {
        super.initBackButton();
        setTitleText("提现");
        addMoneyWatcher();
    }

    /**
     * 查询提现的银行卡信息
     */
    private void fetchCardInfo() {
        progressDialog = CustomProgressDialog.showProgress(this);
        apiRequest = new ApiRequest(depositoryAcnoUrl, new Response.Listener() {
            @Override
            public void onResponse(Object object) {
                ResultData response = (ResultData) object;
                handleResult(response);
            }

            public void handleResult(ResultData response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // A response without data leaves card unchanged, so a card loaded earlier stays in
                // use.
                if (response.getData() != null) {
                    card = parseCard(response);
                    showCardInfo(card);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast("网络异常");
                progressDialog.dismiss();
            }
        });
        apiRequest.addParam("userId", app.getCurrentUserId().toString());
        sendRequest(apiRequest);
    }

    /**
     * 输入框金额监听
     */
    private void addMoneyWatcher() {
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unparseable text, such as an empty field or a lone ".", leaves enteredAmount at
                // zero, so it never triggers the over-limit message.
                String money = s.toString();
                if (card != null) {
                    double totalAmt = card.getTotalAmt();
                    double enteredAmount = 0;
                    try {
                        enteredAmount = Double.valueOf(money);
                    } catch (Exception e) {
                    }
                    if (enteredAmount > totalAmt) {
                        tvMoney.setText("金额已超过可提现金额");
                        tvMoney.setTextColor(getResources().getColor(R.color.new_importent_color));
                    } else {
                        tvMoney.setText("可用余额" + card.getTotalAmt() + "元");
                        tvMoney.setTextColor(getResources().getColor(R.color.new_two_text_color));
                    }
                }
                //只能输入小数点后两位
                int length = money.length();
                int index = money.indexOf(".");
                if (money.contains(".")) {
                    // Example: for "12.345" the dot is at index 2 and the length is 6, so 6 - 2 =
                    // 4 > 3 and the text is cut to substring(0, 5), giving "12.34". setText fires
                    // this listener again, but then 5 - 2 = 3 ends it. setSelection puts the
                    // cursor back at the end.
                    if (length - index > 3) {
                        int textw = index + 3;
                        String substring = money.substring(0, textw);
                        etMoney.setText(substring);
                        etMoney.setSelection(substring.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void showCardInfo(Card card) {
        // An unverified card still gets stored in card, so the balance checks keep using its total
        // even though only a toast is shown.
        if (card.isIsVerify()) {
            Card.CardBean cardInfo = card.getCard();
            tvMoney.setText("可用余额" + card.getTotalAmt() + "元");
            tvBankName.setText(cardInfo.getBankName() + "(尾号" + cardInfo.getLastNo() + ")");
        } else {
            showToast("暂时无法提现");
        }
    }

    @OnClick({R.id.tv_get_code, R.id.btn_withdraw, R.id.cashRule, R.id.tv_withdraw_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_withdraw: {
                String veriCode = etCodeNum.getText().toString().trim();
                double inputMoney = getInputMoney();
                // getInputMoney returns 0 after showing its own toast for empty or unparseable
                // input, and this guard then stops; an empty code is ignored without any message.
                if (inputMoney != 0) {
                    if (!TextUtils.isEmpty(veriCode)) {
                        // The amount is sent in Java's double string form, so an entry of "100"
                        // goes out as "100.0".
                        withdraw(veriCode, String.valueOf(inputMoney));
                    }
                }
                break;
            }
            case R.id.tv_get_code: {
                double money = getInputMoney();
                if (card != null) {
                    if (money != 0) {
                        if (money > card.getTotalAmt()) {
                            showToast("超出可提现金额");
                        } else {
                            // The countdown runs 60,000 ms in 1,000 ms ticks and starts before the
                            // code request is sent, whatever that request's outcome.
                            CodeCountDownTimer countDownTimer = new CodeCountDownTimer
                                    (1000 * 60, 1000);
                            countDownTimer.start();
                            requestSmsCode();
                        }
                    }
                }
                break;
            }
            case R.id.tv_withdraw_all: {
                if (card != null) {
                    double totalAmt = card.getTotalAmt();
                    // Fills the field with the double's string form, so 500 becomes "500.0"; this
                    // setText also runs the watcher, which checks it against the same total.
                    etMoney.setText(String.valueOf(totalAmt));
                }
                break;
            }
        }
    }

    /**
     * 请求验证码
     */
    private void requestSmsCode() {
        progressDialog = CustomProgressDialog.showProgress(this);
        apiRequest = new ApiRequest(balanceInvestCodeUrl, new Response.Listener() {
            @Override
            public void onResponse(Object object) {
                ResultData response = (ResultData) object;
                handleResult(response);
            }

            public void handleResult(ResultData response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Only errCode "0" counts as success; any other value shows a generic failure
                // toast, not the server's errMsg.
                if (response.getErrCode().equals("0")) {
                    showToast("获取中，请稍等");
                } else {
                    showToast("获取失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast("网络异常");
                progressDialog.dismiss();
            }
        });
        apiRequest.addParam("userId", app.getCurrentUserId().toString());
        sendRequest(apiRequest);
    }

    /**
     * 提现
     */
    private void withdraw(String veriCode, String withdrawMoney) {
        progressDialog = CustomProgressDialog.showProgress(this);
        apiRequest = new ApiRequest(withdrawUrl, new Response.Listener() {
            @Override
            public void onResponse(Object object) {
                ResultData response = (ResultData) object;
                handleResult(response);
            }

            public void handleResult(ResultData response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (response.getErrCode().equals("0")) {
                    showToast("提现成功");
                    // Success notifies subscribers with key "001" and value 1 before closing; on
                    // failure the screen stays open and shows the server's message.
                    EventBus.getDefault().post(new KeyValueItem("001", 1));
                    finish();
                } else {
                    showToast(response.getErrMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast("网络异常");
                progressDialog.dismiss();
            }
        });
        apiRequest.addParam("userId", app.getCurrentUserId().toString());
        apiRequest.addParam("withdrawAmt", withdrawMoney);
        apiRequest.addParam("code", veriCode);
        apiRequest.addParam("payChannel", "lianlian");
        sendRequest(apiRequest);
    }

    /**
     * 获得输入框金额
     */
    private double getInputMoney() {
        // Callers treat 0 as "no amount", so a typed 0 also returns 0, but without a toast.
        double input = 0;
        String money = etMoney.getText().toString().trim();
        if (!TextUtils.isEmpty(money)) {
            try {
                input = Double.parseDouble(money);
            } catch (Exception e) {
                showToast("金额无效");
            }
        } else {
            showToast("金额无效");
        }
        return input;
    }

    /**
     * 解析银行卡数据
     */
    private Card parseCard(ResultData resultData) {
        Object dataJson = resultData.getData();
        // The casts assume data is a map in which totalAmt holds a Double and isVerify holds a
        // Boolean.
        Map<String, Object> map = (Map<String, Object>) dataJson;
        if (map != null) {
            Object cardObj = map.get("card");
            Card parsedCard = new Card();
            // A missing totalAmt becomes 0, so any positive amount then fails the balance checks.
            if (map.containsKey("totalAmt")) {
                parsedCard.setTotalAmt((double) map.get("totalAmt"));
            } else {
                parsedCard.setTotalAmt(0d);
            }

            parsedCard.setIsVerify((boolean) map.get("isVerify"));
            // The card sub-object is serialised back to JSON and parsed again with a TypeToken,
            // which turns the untyped map into a CardBean.
            String cardJson = gson.toJson(cardObj);
            Card.CardBean cardBean = gson.fromJson(cardJson, new TypeToken<Card.CardBean>() {
            }.getType());
            parsedCard.setCard(cardBean);
            return parsedCard;
        }
        return null;
    }


    /**
     * Drives the get-code text during the countdown: it is disabled and shows the whole seconds
     * left, then re-enabled with its label when time runs out.
     */
    class CodeCountDownTimer extends CountDownTimer {

        CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            tvGetCode.setEnabled(false);
            // Integer division truncates, so 59,400 ms remaining shows "59".
            tvGetCode.setText(l / 1000 + "");
        }

        @Override
        public void onFinish() {
            tvGetCode.setEnabled(true);
            tvGetCode.setText("获取验证码");
        }
    }
}
