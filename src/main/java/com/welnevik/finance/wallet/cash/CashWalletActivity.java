/*
 * Runs the withdrawal screen. On start it loads the user's cash info and designated card through
 * CashInfoLoader. Each edit of the amount asks the server for the profit on it, throttled to one
 * immediate request per second, and shows the answer. Submitting validates the amount, requests a
 * verification code and opens a PasswordKeyboard. Entering the code sends the withdrawal, and
 * success starts PresentWalletActivity.
 */
package com.welnevik.finance.wallet.cash;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.welnevik.finance.R;
import com.welnevik.finance.entity.CashInfo;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.popup.PasswordKeyboard;
import com.welnevik.finance.ui.HeadMenuActivity;
import com.welnevik.finance.ui.PayingDialog;
import com.welnevik.finance.utils.ApiRequest;
import com.welnevik.finance.utils.StringUtils;
import com.welnevik.finance.wallet.currentinfo.PresentWalletActivity;

import java.util.Date;
import java.util.Map;

/**
 * 提现
 */
public class CashWalletActivity extends HeadMenuActivity {

    /**
     * These are the endpoints for cash info, the profit estimate, the withdrawal and the
     * verification code; each request below sends the current userId.
     */
    private final static String URL_CASH_INFO = "https://203.0.113.10:8018/api/user/cashInfo";
    private final static String URL_PROFIT = "https://203.0.113.10:8018/api/user/current/profit";
    private final static String URL_CASH = "https://203.0.113.10:8018/api/user/current/cash";
    private final static String URL_CODE = "https://203.0.113.10:8018/api/user/current/code";

    private EditText cashInput;
    private TextView profitView;
    private TextView nextButton;
    private TextView corpusView;
    private PasswordKeyboard validateDialog;
    private CashInfoLoader infoLoader;

    /**
     * Holds the time in milliseconds of the last profit request sent at once. It stays null until
     * the first edit, and delayed sends do not update it.
     */
    private Long lastClickTime;
    private double profit;
    private double corpus;
    private PayingDialog payingDialog;
    /**
     * Kept as one instance so the text watcher can cancel a pending delayed profit request with
     * removeCallbacks before it posts another.
     */
    private final Runnable profitRequest = new Runnable() {
        @Override
        public void run() {
            CashWalletActivity.this.requestProfit();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.wallet_cash);
        this.initBackButton();
        this.setTitleText("提现");
        this.initViews();

    }

    private void initViews() {
        this.profitView = this.findViewById(R.id.profit);
        this.cashInput = this.findViewById(R.id.cash_num);
        this.nextButton = this.findViewById(R.id.next);
        this.corpusView = this.findViewById(R.id.corpus);

        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CashWalletActivity.this.submitCash();
            }
        });

        // Leaving a non-empty field validates it, which may replace the text with a corrected
        // amount and so fire the text watcher again.
        this.cashInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !CashWalletActivity.this.cashInput.getText().toString().isEmpty()) {
                    CashWalletActivity.this.checkCashAmount();
                }
            }
        });
        this.cashInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // at most one profit request per second while typing; a later change is asked for once that second is over
                CashWalletActivity.this.handler.removeCallbacks(CashWalletActivity.this.profitRequest);
                // For example, with edits at 0, 400 and 800 ms, the first is sent at once. The
                // second is posted for 1400 ms, and the third cancels that and is posted for 1800
                // ms.
                if (CashWalletActivity.this.lastClickTime == null || new Date().getTime() - CashWalletActivity.this.lastClickTime > 1000L) {
                    CashWalletActivity.this.lastClickTime = new Date().getTime();
                    CashWalletActivity.this.requestProfit();
                } else {
                    CashWalletActivity.this.handler.postDelayed(CashWalletActivity.this.profitRequest, 1000L);
                }

                // An empty field shows 0.00, but the profit request above is still sent, with an
                // empty cashAmt.
                if (CashWalletActivity.this.cashInput.getText().toString().isEmpty()) {
                    CashWalletActivity.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            CashWalletActivity.this.profitView.setText("0.00");
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Runs on every start, so returning to this screen reloads cash info with a fresh loader; no
     * ListView is passed because the result goes to CashInfoHolder.
     */
    @Override
    protected void onStart() {
        super.onStart();

        this.infoLoader = new CashInfoLoader(this, new CashInfoHolder(), null);
        ApiRequest request = new ApiRequest(URL_CASH_INFO, this.infoLoader);
        request.addParam("userId", this.app.getCurrentUserId().toString());
        this.sendRequest(request);
    }

    /**
     * Sends the field text as cashAmt; a reply with no data map leaves the shown profit unchanged.
     */
    private void requestProfit() {
        ApiRequest request = new ApiRequest(URL_PROFIT, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                this.handleResponse((ResultData) response);
            }

            public void handleResponse(ResultData response) {
                Map<String, Object> map = (Map<String, Object>) response.getData();
                if (map != null) {
                    // The value must be a Double, or this cast throws.
                    Double profit = (Double) map.get("profit");
                    CashWalletActivity.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            CashWalletActivity.this.profitView.setText(profit.toString());
                        }
                    });
                }
            }
        });
        request.addParam("userId", this.app.getCurrentUserId().toString());
        request.addParam("cashAmt", this.cashInput.getText().toString());
        this.sendRequest(request);
    }

    /**
     * Stores the request in the inherited apiRequest field and ignores its reply; it is sent
     * before the keyboard opens and again on each resend.
     */
    private void requestCode() {
        this.apiRequest = new ApiRequest(URL_CODE, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                this.handleResponse((ResultData) response);
            }

            public void handleResponse(ResultData response) {
            }
        });
        this.apiRequest.addParam("userId", this.app.getCurrentUserId().toString());
        this.sendRequest(this.apiRequest);
    }

    /**
     * The amount must be non-empty and pass checkCashAmount before a code is requested and the
     * keyboard is shown.
     */
    private void submitCash() {
        final String amount = this.cashInput.getText().toString();
        if (StringUtils.isEmpty(amount)) {
            this.showToast("取现金额不能为空");
            return;
        }

        // A failed check has already written a corrected amount into the field, so the user
        // presses again to submit that amount.
        if (!this.checkCashAmount()) {
            return;
        }

        this.requestCode();


        // The amount captured when the button was pressed is the one sent with the code, even if
        // the field changes while the keyboard is open.
        this.validateDialog = new PasswordKeyboard(CashWalletActivity.this, new PasswordKeyboard.OnInputCompleteListener() {
            @Override
            public void onInputComplete(PasswordKeyboard popup) {
                String code = popup.getInputText();
                ApiRequest request = new ApiRequest(URL_CASH, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        this.handleResponse((ResultData) response);
                    }

                    public void handleResponse(ResultData response) {
                        if (response.isSucc()) {
                            CashWalletActivity.this.validateDialog.dismiss();
                            CashWalletActivity.this.payingDialog = PayingDialog.show(CashWalletActivity.this);


                            Intent intent = new Intent(CashWalletActivity.this, PresentWalletActivity.class);
                            if (response.isSucc()) {
                                intent.putExtra("isSucc", Boolean.TRUE);
                            } else {
                                intent.putExtra("isSucc", Boolean.FALSE);
                                intent.putExtra("msg", response.getErrMsg());
                            }
                            CashWalletActivity.this.startActivity(intent);
                            CashWalletActivity.this.payingDialog.dismiss();
                        } else {
                            // On failure the keyboard stays open, showing the server message with
                            // its input cleared for another try.
                            popup.showError(response.getErrMsg());
                            popup.clearInput();
                        }


                    }
                });
                request.addParam("userId", CashWalletActivity.this.app.getCurrentUserId().toString());
                request.addParam("cashAmt", amount);
                request.addParam("validatecode", code);
                CashWalletActivity.this.sendRequest(request);

            }
        }, "");

        this.validateDialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.validateDialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.validateDialog.showAtLocation((View) CashWalletActivity.this.findViewById(R.id.wallet_cash), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);

        this.validateDialog.startCountdown();

        this.validateDialog.setResendListener(new PasswordKeyboard.OnResendListener() {
            @Override
            public void onResend() {
                CashWalletActivity.this.requestCode();
            }
        });
    }

    /**
     * Returns true only when cash info is loaded and the amount is at most corpus, at least
     * limitAmt, and a whole number of incAmt steps above limitAmt. Otherwise it shows a hint,
     * writes a corrected amount into the field and returns false.
     */
    private boolean checkCashAmount() {
        boolean result = false;

        CashWalletData data = this.infoLoader.getWalletData();
        // Until the cash-info reply arrives there is nothing to check against, so every amount
        // fails.
        if (data == null) {
            return result;
        }
        CashInfo info = data.getCashInfo();
        long limitAmt = info.getLimitAmt();
        long incAmt = info.getIncAmt();

        long corpus = info.getCorpus();
        // The text must parse as a whole number, or Long.parseLong throws; the callers only make
        // sure it is not empty.
        long inputNum = Long.parseLong(this.cashInput.getText().toString());

        // The checks run in this order, so an amount above corpus is capped before the minimum and
        // the step are tested; incAmt must be non-zero, or the step test throws.
        if (corpus < inputNum) {
            this.showToast("最多可取现" + corpus);
            this.cashInput.setText("" + corpus);
        } else if (limitAmt > inputNum) {
            this.showToast("最少提现" + limitAmt);
            this.cashInput.setText("" + limitAmt);
        } else if ((inputNum - limitAmt) % incAmt != 0) {

            // With limitAmt 100, incAmt 50 and input 230, 130 % 50 = 30, so the field becomes 100
            // + 50 × (130 / 50 + 1) = 250, the next step up.
            this.showToast("请输入" + limitAmt + "+" + incAmt + "的整数倍");
            this.cashInput.setText("" + (limitAmt + incAmt * (((inputNum - limitAmt) / incAmt) + 1)));
        } else {
            result = true;
        }


        return result;
    }
}
