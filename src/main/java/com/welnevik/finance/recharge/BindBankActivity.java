/*
 * Runs the real-name and bank-card binding screen. The user enters name, ID number, card number
 * and phone, picks a bank from a wheel popup and an address from CityChooseActivity, requests an
 * SMS code, then submits. onCreate binds the views, registers for EventBus events and starts
 * loading bankNames, which the picker needs before it can open. validateForm copies the form into
 * member strings, and sendVerifyCode and submitBindAgreement read only those members, so each
 * request must follow a successful validation. The get-code tap stores the server's orderId and
 * the address arrives as a key 006 event; on success submitBindAgreement posts a key 007 event,
 * opens RechargeActivityNew and finishes.
 */
package com.welnevik.finance.recharge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welnevik.finance.R;
import com.welnevik.finance.constant.KeyValueItem;
import com.welnevik.finance.entity.Bank;
import com.welnevik.finance.entity.BindCardMsgCode;
import com.welnevik.finance.entity.JsonBean;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.recharge.payutil.CommonAutoLinearLayout;
import com.welnevik.finance.ui.CityChooseActivity;
import com.welnevik.finance.ui.CustomProgressDialog;
import com.welnevik.finance.ui.HeadMenuActivity;
import com.welnevik.finance.ui.WebViewActivity;
import com.welnevik.finance.utils.ApiRequest;
import com.welnevik.finance.utils.AppUtils;
import com.welnevik.finance.utils.PopupHelper;
import com.google.gson.reflect.TypeToken;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * 绑定银行卡
 *
 */
public class BindBankActivity extends HeadMenuActivity {
    /**
     * Page opened in WebViewActivity when tv_explain is tapped.
     */
    private static final String BANK_LIMIT_URL = "https://203.0.113.1:8020/bank-limit";
    private CustomProgressDialog progressDialog;
    private String depositoryCheckUrl = "https://203.0.113.1:8018/api/isDepositoryAcno";
    private String authUrl = "https://203.0.113.1:8018/api/auth";
    private String bankUrl = "https://203.0.113.1:8018/api/bank";
    private String bindCardUrl = "https://203.0.113.1:8018/api/pay/bindcard";
    /**
     * Endpoint for the SMS code request; its reply carries the orderId that the final submit
     * needs.
     */
    private String bindMsgUrl = "https://203.0.113.1:8018/agreement/bindMsg";
    /**
     * Final binding endpoint, used by submitBindAgreement.
     */
    private String agreementBindCardUrl = "https://203.0.113.1:8018/agreement/bindCard";
    private boolean submitting = false;
    /**
     * Snapshot of the form taken by validateForm. These keep their last validated values when a
     * later validation fails, and the request methods send them rather than reading the EditTexts.
     */
    private String realName = "";
    private String idCardNo = "";
    private String cardNo = "";
    private String phone = "";
    /**
     * Set only when the bank picker's finish button is pressed; an empty value fails validation.
     */
    private String bankName = "";
    /**
     * Null until an address event arrives; taken from the last element of that event's list.
     */
    private String regionCode;

    /**
     * Filled from indexes 0 to 2 of the address event. validateForm checks province alone to
     * decide whether an address was chosen.
     */
    private String province = "";
    private String city = "";
    private String region = "";

    private ArrayList<JsonBean> provinces = new ArrayList<>();
    private ArrayList<ArrayList<String>> cities = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> districts = new ArrayList<>();
    /**
     * Filled asynchronously by loadBankList, in server order. showBankPicker shows this same list
     * and refuses to open while it is empty.
     */
    private java.util.List<String> bankNames = new ArrayList<>();
    /**
     * Copied from etPhoneCode, and only by a step-1 validation.
     */
    private String msgCode;
    /**
     * Stays null until a successful SMS code reply; btn_next will not submit while it is empty.
     */
    private String orderId;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_card_id)
    EditText etCardId;
    @Bind(R.id.et_bank_num)
    EditText etBankNum;
    @Bind(R.id.et_phone_num)
    EditText etPhoneNum;
    @Bind(R.id.tv_choose_bankname)
    TextView tvChooseBankName;
    @Bind(R.id.tv_choose_address)
    TextView tvChooseAddress;
    @Bind(R.id.ll_root)
    CommonAutoLinearLayout llRoot;
    @Bind(R.id.tv_get_code)
    TextView tvGetCode;
    @Bind(R.id.et_phone_code)
    EditText etPhoneCode;

    /**
     * setContentView has to come before ButterKnife.bind, because binding looks up required views
     * in the inflated layout. Registration happens before the user can open the city chooser,
     * whose result arrives as an event.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bank);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initBackButton();
        initData();
        initListeners();
    }

    @Override
    protected void initBackButton() {
        super.initBackButton();
        setTitleText("实名认证");
    }

    private void initListeners() {

    }


    private void initData() {
        loadBankList();
    }

    /**
     * Single handler for all five clickable views; the binder routes every click here and the view
     * id picks the action.
     */
    @OnClick ({R.id.btn_next, R.id.tv_choose_bankname, R.id.tv_choose_address, R.id.tv_get_code, R.id.tv_explain})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                if (validateForm(0)) {
                    showToast("验证码获取中...");
                    // The countdown starts before the request is sent and runs its full 60 seconds
                    // whatever the server answers, so the button stays disabled even after a
                    // failed request.
                    new ResendCodeTimer(60000, 1000).start();
                    sendVerifyCode();
                }
                break;
            case R.id.btn_next:
                if (validateForm(1)) {
                    // orderId is set only by a successful sendVerifyCode reply, so this branch
                    // also catches a code typed in without a prior request.
                    if (!TextUtils.isEmpty(orderId)) {
                        submitBindAgreement();
                    } else {
                        showToast("请重新获取验证码");
                    }
                }

                break;
            case R.id.tv_choose_bankname:
                // The keyboard is dismissed first so it does not cover the bottom popup or linger
                // over the next screen.
                refreshSoftInput(view);
                showBankPicker();
                break;
            case R.id.tv_choose_address:
                refreshSoftInput(view);
                openCityChooser();
                break;
            case R.id.tv_explain:
                // Opens the bank limits page in the in-app web view, passing its address and title
                // as extras.
                Intent i = new Intent(this, WebViewActivity.class);
                i.putExtra("url", BANK_LIMIT_URL);
                i.putExtra("title", "支持银行及限额说明");
                startActivity(i);
        }
    }

    /**
     * Checks the form for one of two steps and, on success, copies it into the member fields. type
     * 0 checks six values for the code request; any other value also checks the SMS code for the
     * final submit. AppUtils.joinBlankLabels receives the labels and values side by side, and a
     * non-empty result means failure and becomes the toast prefix. Name, ID and card number are
     * trimmed; phone and code are taken as typed.
     */
    private boolean validateForm(int type) {
        String realName = etName.getText().toString().trim();
        String idCardNo = etCardId.getText().toString().trim();
        String cardNo = etBankNum.getText().toString().trim();
        String phone = etPhoneNum.getText().toString();
        String phoneCode = etPhoneCode.getText().toString();
        String[] label = {"姓名", "身份证号", "银行卡号", "电话号码", "开户行", "开户行地址"};
        String[] label2 = {"姓名", "身份证号", "银行卡号", "电话号码", "开户行", "开户行地址", "验证码"};
        // Bank and address come from member fields, because they are set by the picker popup and
        // the address event rather than typed into views.
        String[] params = {realName, idCardNo, cardNo, phone, bankName, province};
        String[] params2 = {realName, idCardNo, cardNo, phone, bankName, province, phoneCode};
        String emptyLabel = AppUtils.joinBlankLabels(label, params);
        String emptyLabel2 = AppUtils.joinBlankLabels(label2, params2);

        if (type == 0) {
            if (!TextUtils.isEmpty(emptyLabel)) {
                showToast(emptyLabel + " 不能为空");
                return false;
            }

            // Written only after the check passes, so sendVerifyCode, which runs right after this,
            // sends these values.
            this.realName = realName;
            this.idCardNo = idCardNo;
            this.cardNo = cardNo;
            this.phone = phone;

        } else {
            if (!TextUtils.isEmpty(emptyLabel2)) {
                showToast(emptyLabel2 + " 不能为空");
                return false;
            }
            this.realName = realName;
            this.idCardNo = idCardNo;
            this.cardNo = cardNo;
            this.phone = phone;
            // Only the step-1 path stores the code, so submitBindAgreement sends what the latest
            // successful step-1 check read.
            this.msgCode = phoneCode;
        }
        return true;
    }

    private void submitBindCard() {
        showLoading();
        ApiRequest apiRequest = new ApiRequest(bindCardUrl, new Response.Listener<ResultData>() {
            public void handleResult(ResultData resultData) {
                hideLoading();
                if (resultData.getErrCode().equals("0")) {
                    showToast("认证成功");
                    startActivity(new Intent(BindBankActivity.this, RechargeActivityNew.class));
                    EventBus.getDefault().post(new KeyValueItem("007", null));
                    finish();
                } else {
                    showToast(resultData.getErrMsg());
                }

            }

            @Override
            public void onResponse(ResultData response) {
                handleResult(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showToast("网络异常");
                hideLoading();
            }
        });

        apiRequest.addParam("userId", app.getCurrentUserId().toString());
        apiRequest.addParam("cardno", cardNo);
        apiRequest.addParam("idcardno", idCardNo);
        apiRequest.addParam("username", realName);
        apiRequest.addParam("phone", phone);
        apiRequest.addParam("bankName", bankName);
        apiRequest.addParam("province", province);
        apiRequest.addParam("city", city);
        apiRequest.addParam("region", region);
        apiRequest.addParam("regionCode", regionCode);
        sendRequest(apiRequest);
    }

    /**
     * Sends the validated form plus orderId and msgCode from the SMS step, and hides the loading
     * dialog on both the success and the network error path. An errCode of 0 shows success, opens
     * RechargeActivityNew, posts a key 007 event with a null value and closes this screen. Any
     * other code shows the server's errMsg and leaves the form as it is.
     */
    private void submitBindAgreement() {
        showLoading();
        ApiRequest apiRequest = new ApiRequest(agreementBindCardUrl, new Response.Listener<ResultData>() {
            public void handleResult(ResultData resultData) {
                hideLoading();
                if (resultData.getErrCode().equals("0")) {
                    showToast("认证成功");
                    startActivity(new Intent(BindBankActivity.this, RechargeActivityNew.class));
                    EventBus.getDefault().post(new KeyValueItem("007", null));
                    finish();
                } else {
                    showToast(resultData.getErrMsg());
                }

            }

            @Override
            public void onResponse(ResultData response) {
                handleResult(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showToast("网络异常");
                hideLoading();
            }
        });

        apiRequest.addParam("userId", app.getCurrentUserId().toString());
        apiRequest.addParam("realName", realName);
        apiRequest.addParam("idNo", idCardNo);
        apiRequest.addParam("cardNo", cardNo);
        apiRequest.addParam("mobile", phone);
        apiRequest.addParam("orderId", orderId);
        apiRequest.addParam("msgCode", msgCode);
        apiRequest.addParam("bankName", bankName);
        apiRequest.addParam("province", province);
        apiRequest.addParam("city", city);
        apiRequest.addParam("region", region);
        apiRequest.addParam("regionCode", regionCode);
        sendRequest(apiRequest);
    }


    /**
     * Fetches the bank list with no error listener, so a failed request leaves bankNames empty and
     * the picker shows its error toast instead. The response data arrives as an untyped map, so
     * the banks entry is serialized back to JSON with gson and parsed again as List<Bank> to get
     * typed objects. Each bank name is then appended.
     */
    private void loadBankList() {
        ApiRequest apiRequest = new ApiRequest(bankUrl, new Response.Listener<ResultData>() {

            public void handleResult(ResultData resultData) {

                if (resultData.getData() != null) {
                    Map<String, Object> dataMap = (Map<String, Object>) resultData.getData();
                    if (dataMap != null) {
                        Object o = dataMap.get("banks");
                        String json = gson.toJson(o);
                        List<Bank> banks = gson.fromJson(json, new TypeToken<List<Bank>>() {
                        }.getType());
                        for (Bank bank : banks) {
                            bankNames.add(bank.getName());
                        }
                    }
                }

            }

            @Override
            public void onResponse(ResultData response) {
                handleResult(response);
            }
        });
        sendRequest(apiRequest);
    }

    /**
     * Shows bankNames in a five-row wheel inside a bottom popup. Cancel only dismisses the popup.
     * Finish reads the wheel's current position, shows that name in tvChooseBankName and stores it
     * in bankName. For options [A, B, C] with the wheel on position 1, both the label and bankName
     * become B.
     */
    private void showBankPicker() {
        if (bankNames.size() == 0) {
            showToast("数据错误");
            return;
        }
        // options is the same list object as bankNames, not a copy.
        final List<String> options = bankNames;
        int style = R.layout.pop_style_choose;
        View rootView = View.inflate(this, style, null);
        final TextView tvCancel = rootView.findViewById(R.id.tv_cancel);
        TextView tvFinish = rootView.findViewById(R.id.tv_finish);
        final WheelView wheelView = rootView.findViewById(R.id.wheelview);
        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        wheelViewStyle.selectedTextColor = Color.parseColor("#333333");
        wheelViewStyle.textColor = Color.parseColor("#666666");
        wheelViewStyle.holoBorderColor = Color.parseColor("#E5E5E5");
        wheelViewStyle.selectedTextZoom = 1.2f;
        wheelView.setStyle(wheelViewStyle);
        wheelView.setWheelSize(5);
        wheelView.setWheelAdapter(new ArrayWheelAdapter(this));
        wheelView.setSkin(WheelView.Skin.Holo);
        wheelView.setWheelData(options);
        final PopupWindow popupWindow = PopupHelper.showBottomPopup(rootView, this, R.layout.activity_main);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvChooseBankName.setText(options.get(wheelView.getCurrentPosition()));
                tvChooseBankName.setTextColor(getResources().getColor(R.color.new_one_text_color));
                bankName = options.get(wheelView.getCurrentPosition());
                popupWindow.dismiss();
            }
        });
    }


    /**
     * Starts the address chooser with tag 0. No activity result is read here; the chosen address
     * is handled by onMessageEvent.
     */
    private void openCityChooser() {
        Intent i = new Intent(this, CityChooseActivity.class);
        i.putExtra("tag", 0);
        startActivity(i);
    }

    /**
     * Runs on the main thread, so it may touch views. Only key 006 is handled; other keys,
     * including the 007 this screen posts itself, are ignored. The value is a list whose last
     * element is the region code and whose other elements are address parts. Indexes 0, 1 and 2
     * set province, city and region, and each part is appended after a space. For [P, C, R, X1]
     * this gives province P, city C, region R, regionCode X1 and the label ' P C R'. For [P, C,
     * X1], region keeps its previous value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyValueItem event) {
        if (event.getKey().equals("006")) {
            List<String> value = (List<String>) event.getValue();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < value.size(); i++) {
                if (i < value.size() - 1) {
                    switch (i) {
                        case 0:
                            province = value.get(0);
                            break;
                        case 1:
                            city = value.get(1);
                            break;
                        case 2:
                            region = value.get(2);
                            break;
                    }
                    sb.append(" " + value.get(i));
                } else {
                    regionCode = value.get(value.size() - 1);
                }

            }
            tvChooseAddress.setTextColor(getResources().getColor(R.color.new_one_text_color));
            tvChooseAddress.setText(sb.toString());
        }
    }

    /**
     * Hides any open keyboard for the tapped view's window before a popup or another screen
     * appears.
     */
    private void refreshSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //重置软键盘
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        imm.showSoftInputFromInputMethod(v.getWindowToken(), 1);
    }

    private void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInputFromInputMethod(view.getWindowToken(), 1);
    }


    /**
     * Pairs with the registration in onCreate. Without it, EventBus would keep a reference to this
     * destroyed activity and go on delivering events to it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Requests the SMS code using the members set by validateForm(0) just before. When the reply
     * has data and errCode 0, the data is round-tripped through gson into BindCardMsgCode.DataBean
     * and its orderId is kept for the final submit. A non-zero code with data shows errMsg; a
     * reply without data only hides the dialog.
     */
    private void sendVerifyCode() {
        showLoading();
        ApiRequest apiRequest = new ApiRequest(bindMsgUrl, new Response.Listener<ResultData>() {

            public void handleResult(ResultData resultData) {
                hideLoading();
                if (resultData.getData() != null) {
                    if (resultData.getErrCode().equals("0")) {
                        Object obj = resultData.getData();
                        String json = gson.toJson(obj);
                        BindCardMsgCode.DataBean bindCardMsgCode = gson.fromJson(json, new TypeToken<BindCardMsgCode.DataBean>() {
                        }.getType());
                        orderId = bindCardMsgCode.getOrderId();
                    } else {
                        showToast(resultData.getErrMsg());
                    }
                }

            }

            @Override
            public void onResponse(ResultData response) {
                handleResult(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideLoading();
                showToast("网络异常");
            }
        });

        apiRequest.addParam("userId", app.getCurrentUserId().toString());
        apiRequest.addParam("realName", realName);
        apiRequest.addParam("idNo", idCardNo);
        apiRequest.addParam("cardNo", cardNo);
        apiRequest.addParam("mobile", phone);
        sendRequest(apiRequest);
    }


    /**
     * Inner class, so its callbacks can reach tvGetCode. Created with 60000 ms and a 1000 ms step,
     * it calls onTick about once a second and onFinish at the end.
     */
    class ResendCodeTimer extends CountDownTimer {

        ResendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Integer division truncates, so with 42500 ms left the label shows 42. Disabling the
         * button on every tick keeps it off for the whole countdown.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            tvGetCode.setTextColor(getResources().getColor(R.color.new_two_text_color));
            tvGetCode.setEnabled(false);
            tvGetCode.setText((millisUntilFinished / 1000) + "秒后重试");
        }

        /**
         * Restores the enabled blue state so the user can request a new code.
         */
        @Override
        public void onFinish() {
            tvGetCode.setTextColor(getResources().getColor(R.color.mine_text_blue));
            tvGetCode.setEnabled(true);
            tvGetCode.setText("重新发送");
        }
    }
}
