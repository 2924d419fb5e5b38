/*
 * Drives a deposit screen. On start it asks the server whether the user's bank account is bound,
 * and depending on the answer it hands over to another screen and closes. The same page can also
 * collect name, ID number, card number, phone, bank and address to bind a card and then repeat the
 * check. For a verified user it can instead post the amount and give the returned order to
 * CardPayManager to complete. A worker thread fills the three-level address lists from an asset
 * file while the bank list arrives over the network, and the pickers read these shared lists
 * later.
 */
package com.welnevik.finance.recharge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.OptionsPickerView;
import com.welnevik.finance.R;
import com.welnevik.finance.constant.KeyValueItem;
import com.welnevik.finance.entity.Bank;
import com.welnevik.finance.entity.JsonBean;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.ui.CustomProgressDialog;
import com.welnevik.finance.ui.HeadMenuActivity;
import com.welnevik.finance.utils.ApiRequest;
import com.welnevik.finance.utils.AppUtils;
import com.welnevik.finance.utils.AssetReader;
import com.welnevik.finance.utils.DialogUtils;
import com.welnevik.finance.utils.PopupHelper;
import com.talvatia.mobile.CardPayManager;
import com.talvatia.mobile.PayCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 充值页面
 */
public class RechargeActivity extends HeadMenuActivity {

    /**
     * Fields are package-visible and filled by the generated binder; they are null before
     * ButterKnife.bind in onCreate and after unbind.
     */
    @Bind(R.id.titleText)
    TextView titleText;
    @Bind(R.id.cashRule)
    TextView cashRule;
    @Bind(R.id.iv_bank_icon)
    ImageView ivBankIcon;
    @Bind(R.id.tv_bank_name)
    TextView tvBankName;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_card_id)
    EditText etCardId;
    @Bind(R.id.et_bank_num)
    EditText etBankNum;
    @Bind(R.id.et_phone_num)
    EditText etPhoneNum;
    @Bind(R.id.et_mony)
    EditText etMony;
    @Bind(R.id.iv_agree)
    ImageView ivAgree;
    @Bind(R.id.ll_all)
    LinearLayout llAll;
    @Bind(R.id.ll_bank)
    LinearLayout llBank;
    @Bind(R.id.tv_limit)
    TextView tvLimit;
    @Bind(R.id.tv_card_num)
    TextView tvCardNum;
    @Bind(R.id.btn_recharge)
    Button btnRechargr;
    @Bind(R.id.ll_recharge)
    LinearLayout llRecharge;
    @Bind(R.id.tv_choose_bankname)
    TextView tvChooseBankName;
    @Bind(R.id.tv_choose_address)
    TextView tvChooseAddress;

    private CustomProgressDialog progressDialog;
    /**
     * Holds the last amount accepted by validateAndSubmit; submitRecharge reads it, so it must be
     * set before that call.
     */
    private double amount;
    private String authUrl = "https://203.0.113.10:8018/api/auth";//提交富有支付 申请参数
    private String bankAccountCheckUrl = "https://203.0.113.10:8018/api/isDepositoryAcno";//查询银行卡绑定情况
    private String bindCardUrl = "https://203.0.113.10:8018/api/pay/bindcard";//提交绑卡信息
    private String bankUrl = "https://203.0.113.10:8018/api/bank";//获取银行卡列表
    /**
     * Set from the server check in showCardResult; it chooses between the recharge branch and the
     * bind-card branch of validateAndSubmit.
     */
    private boolean isVerified = false; //是否通过实名认证
    /**
     * These start empty and are filled from the inputs or pickers before a bind or recharge
     * request; an empty bankName or province blocks the bind submit.
     */
    private String realName="";
    private String idCard="";
    private String cardNo="";
    private String phone="";
    private String bankName="";
    private String province="";
    private String city="";
    private String region="";
    /**
     * Read from a string resource in initData and passed into the payment order as its remark.
     */
    private String appKey="";
    /**
     * Starts true, so the recharge button works until the agreement icon is tapped to clear it.
     */
    private boolean agreed = true;
    private Handler handler2 = createHandler();
    /**
     * Parallel lists for the address picker: cities.get(i) and areas.get(i) belong to
     * provinces.get(i), and areas.get(i).get(j) belongs to city j of that province.
     */
    private ArrayList<JsonBean> provinces = new ArrayList<>();
    private ArrayList<ArrayList<String>> cities = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> areas = new ArrayList<>();
    /**
     * Filled asynchronously by loadBanks; showBankPicker refuses to open while it is empty.
     */
    private List<String> bankNames = new ArrayList<>();

    /**
     * Order matters: the layout must be set before binding, and binding must happen before
     * initBackButton, which touches cashRule and etMony.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
        initBackButton();
        initData();

    }


    @Override
    protected void initBackButton() {
        super.initBackButton();
        // 初始化
        CardPayManager.setMisRelease(true);
        CardPayManager.openDebitCardPage(this);
        // INVISIBLE rather than GONE, so the rule label is hidden but still keeps its space in the
        // header layout.
        cashRule.setVisibility(View.INVISIBLE);
        cashRule.setText("充值规则");
        addAmountWatcher();
    }

    /**
     * 充值金额输入控制
     */
    private void addAmountWatcher() {
        etMony.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Keeps at most two digits after the decimal point. For "12.345" the length is 6
                // and the dot is at 2; 6 - 2 = 4 > 3, so the text becomes its first 5 characters,
                // "12.34". The setText call re-enters this callback, but then 5 - 2 = 3, nothing
                // changes, and the recursion stops after one step.
                String temp = charSequence.toString();
                int length = temp.length();
                int position = temp.indexOf(".");
                if (temp.contains(".")) {
                    if (length - position > 3) {
                        CharSequence subSequence = temp.subSequence(0, position + 3);
                        etMony.setText(subSequence);
                        // Moves the cursor to the end of the truncated text so that typing
                        // continues after it.
                        etMony.setSelection(subSequence.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Starts three independent loads: the address lists on a worker thread, the bank names, and
     * the binding check whose response decides which screen follows. It is also called again after
     * a successful card bind, to repeat the check.
     */
    private void initData() {
        progressDialog = CustomProgressDialog.showProgress(RechargeActivity.this);
        appKey = getResources().getString(R.string.key);
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadProvinces();

            }
        }).start();
        loadBanks();

        // Any response with non-null data leaves this page through showCardResult; a response
        // without data only closes the progress dialog and leaves the form in place.
        apiRequest = new ApiRequest(bankAccountCheckUrl, new Response.Listener<ResultData>() {
            @Override
            public void onResponse(ResultData response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (response.getData() != null) {
                    Card card = parseCard(response);
                    showCardResult(card);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast("网络异常");
                progressDialog.dismiss();
            }
        });
        // getCurrentUserId must return non-null here, or toString throws before the request is
        // sent.
        apiRequest.addParam("userId", app.getCurrentUserId().toString());
        sendRequest(apiRequest);
    }

    /**
     * Both branches finish this activity, so once the check returns data this page does not stay
     * on screen. Verified users go to RechargeActivityNew with the parsed card as a Serializable
     * extra; all others go to BindBankActivity.
     */
    private void showCardResult(Card card) {
        isVerified = card.isIsVerify();
        btnRechargr.setEnabled(true);
        // 已认证进入充值页，未认证先去绑卡
        if (card.isIsVerify()) {
            Intent intent = new Intent(RechargeActivity.this, RechargeActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("card", card);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else {
            startActivity(new Intent(RechargeActivity.this, BindBankActivity.class));
            finish();

        }
    }


    /**
     * Reads the data map by key. totalAmt defaults to 0.00 when it is absent, while isVerify and
     * isXYPay are cast with no default. The nested card value is a generic structure after the
     * first parse, so it is turned back into JSON and parsed again as Card.CardBean.
     */
    private Card parseCard(ResultData response) {
        Map<String, Object> data = (Map<String, Object>) response.getData();
        if (data == null) {
            return null;
        } else {
            Object cardObj = data.get("card");
            Card card = new Card();
            if (data.containsKey("totalAmt")){
                card.setTotalAmt((Double) data.get("totalAmt"));
            }else {
                card.setTotalAmt(0.00);
            }
            card.setIsVerify((Boolean) data.get("isVerify"));
            card.setIsXYPay((Boolean)data.get("isXYPay"));
            card.setCard(gson.fromJson(gson.toJson(cardObj), new TypeToken<Card.CardBean>() {
            }.getType()));
            return card;

        }
    }



    /**
     * One handler for all bound clicks, dispatched on view id; headBackBtn, cashRule, both
     * agreement texts and tv_limit_description also reach it, but they have no case here, so their
     * clicks do nothing in this method.
     */
    @OnClick({R.id.btn_recharge, R.id.iv_agree, R.id.tv_agreement_one, R.id.tv_agreement_two,
            R.id.tv_limit_description, R.id.tv_choose_address,
            R.id.headBackBtn, R.id.tv_choose_bankname, R.id.cashRule})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.btn_recharge:
                // The button is also disabled while agreed is false, so this toast is a second
                // guard.
                if (agreed) {
                    validateAndSubmit();
                } else {
                    showToast("请同意相关协议");
                }
                break;
            // Toggles agreement: the flag, the icon and the button's enabled state always change
            // together, keeping them consistent.
            case R.id.iv_agree:
                if (agreed) {
                    btnRechargr.setEnabled(false);
                    ivAgree.setImageResource(R.mipmap.green_not_agree);
                    agreed = false;
                } else {
                    btnRechargr.setEnabled(true);
                    ivAgree.setImageResource(R.mipmap.green_agree);
                    agreed = true;
                }
                break;
            case R.id.tv_choose_address:
                // Closes the soft keyboard first so that it does not cover the picker.
                hideKeyboard(view);
                showAddressPicker();
                break;
            case R.id.tv_choose_bankname:
                hideKeyboard(view);
                showBankPicker();
                break;
        }
    }

    /***
     * 校验输入信息并提交充值
     *
     */
    private void validateAndSubmit() {
        String name = etName.getText().toString().trim();
        String idCardNo = etCardId.getText().toString().trim();
        String bankCardNo = etBankNum.getText().toString().trim();
        String phoneNo = etPhoneNum.getText().toString();
        String mony = etMony.getText().toString().trim();

        // Verified users only need a valid amount; unverified users must fill every bind field,
        // and a successful bind repeats the server check instead of charging.
        if (isVerified) {
            //充值金额
            double rm = parseAmount(mony);
            // parseAmount returns 0 for every rejected input, so 0 is the failure marker here; a
            // real amount of 0 is rejected in any case.
            if (rm != 0) {
                amount = rm;
                submitRecharge();//提交充值
            } else {
                showToast("请输入有效金额");
            }

        } else {
            // Labels and values are matched by position, so both arrays must keep the same length
            // and order. province stands for the whole picked address and bankName for the bank
            // picker. An empty result is taken to mean every field is filled; otherwise the
            // returned text is shown with the suffix 不能为空.
            String tip = AppUtils.joinBlankLabels(new String[]{"姓名", "身份证号", "银行卡号","电话号码","开户行","开户行地址"},
                    new String[]{name, idCardNo, bankCardNo, phoneNo,bankName,province});
            if (TextUtils.isEmpty(tip)) {
                // Copied into fields because submitBindCard and submitRecharge read the fields,
                // not these locals.
                realName=name;
                idCard=idCardNo;
                cardNo=bankCardNo;
                phone=phoneNo;
                submitBindCard();         //自动绑卡
            } else {
                showToast(tip + " 不能为空");
            }
        }

    }

    /**
     * Sends the typed identity data plus the picked bank and address; on a response with data it
     * calls initData, whose check then moves the user on to the next screen.
     */
    private void submitBindCard() {
        showLoading();
        ApiRequest bindRequest = new ApiRequest(bindCardUrl, new Response.Listener<ResultData>() {
            @Override
            public void onResponse(ResultData response) {
                hideLoading();
                if (response.getData() != null) {
                    initData();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast("网络异常");
                hideLoading();
            }
        });
        bindRequest.addParam("userId", app.getCurrentUserId().toString());
        bindRequest.addParam("cardno",cardNo);
        bindRequest.addParam("idcardno",idCard);
        bindRequest.addParam("username",realName);
        bindRequest.addParam("phone",phone);
        bindRequest.addParam("bankName",bankName);
        bindRequest.addParam("province",province);
        bindRequest.addParam("city",city);
        bindRequest.addParam("region",region);
        sendRequest(bindRequest);
    }

    /**
     * Returns the parsed value only when it is greater than 0. Empty text, text that is not a
     * number such as "1.2.3", and values such as "-5" or "0" each show a toast and return 0.
     */
    private double parseAmount(String amountStr){
        if (!TextUtils.isEmpty(amountStr)){
            try {
                double d = Double.parseDouble(amountStr);
                if (d>0){
                    return d;
                }else {
                    showToast("请输入有效金额");
                }
            }catch (Exception e){
                showToast("请输入有效金额");
            }

        }else {
            showToast("请输入有效金额");
        }
        return 0;
    }

    /**
     * No error listener is passed; if no banks arrive, bankNames stays empty and showBankPicker
     * shows 数据错误.
     */
    private void loadBanks() {
        ApiRequest bankRequest = new ApiRequest(bankUrl, new Response.Listener<ResultData>() {
            @Override
            public void onResponse(ResultData response) {
                if (response.getData()!=null){
                    Map<String, Object> data = (Map<String, Object>) response.getData();
                    if (data != null) {
                        Object banks = data.get("banks");
                        // The banks value is a generic structure after the first parse, so it is
                        // serialized back to JSON and read as a typed List<Bank>; only the names
                        // are kept, in server order.
                        List<Bank> bankList = gson.fromJson(gson.toJson(banks), new TypeToken<List<Bank>>() {
                        }.getType());
                        for (Bank bank: bankList) {
                            bankNames.add(bank.getName());
                        }

                    }
                }
            }
        });
        sendRequest(bankRequest);
    }

    /**
     * 提交充值申请
     */
    private void submitRecharge() {
        // Reassigns progressDialog, replacing the reference from initData; the callbacks below
        // dismiss whichever dialog is current.
        progressDialog = CustomProgressDialog.showProgress(RechargeActivity.this);
        apiRequest = new ApiRequest(authUrl, new Response.Listener<ResultData>() {
            @Override
            public void onResponse(ResultData response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (response.getData() != null) {
                    // The order bean is built from the response data and handed to CardPayManager,
                    // which runs the card payment and reports back through the callback.
                    final com.talvatia.mobile.model.OrderBean bean = parseFuYouOrder(response);
                    //富友；
                    CardPayManager.requestCardOrder(RechargeActivity.this, bean, new PayCallback() {
                        @Override
                        public void onPayResult(String merchantNo, String orderNo, Bundle extra) {
                            showToast(orderNo);
                        }

                        @Override
                        public void onResult(String result) {
                            try {
                                // Extracts the text between <RESPONSEMSG> and </RESPONSEMSG>: for
                                // "<RESPONSEMSG>OK</RESPONSEMSG>" it shows OK, posts the event and
                                // closes the page. If either tag is missing, substring throws, and
                                // the catch leaves the page open with nothing shown.
                                int start = result.indexOf("<RESPONSEMSG>");
                                String message = result.substring(start + "<RESPONSEMSG>".length()
                                        , result.indexOf("</RESPONSEMSG>"));
                                showToast(message);
                                // Posts the same KeyValueItem event as the success branch of the
                                // handler below, then closes the page.
                                EventBus.getDefault().post(new KeyValueItem("001", 1));
                                finish();
                            } catch (Exception e) {

                            }

                        }
                    });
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
        // The amount is sent as Java's decimal string, so 12.34 becomes "12.34" and 100 becomes
        // "100.0".
        apiRequest.addParam("amt", String.valueOf(amount));//金额
        apiRequest.addParam("payChannel", "fuyou");
        apiRequest.addParam("payPlatform", "android");
        apiRequest.addParam("realName",realName);
        apiRequest.addParam("cardNo",cardNo);
        apiRequest.addParam("idNo",idCard);
        apiRequest.addParam("phone",phone);
        sendRequest(apiRequest);
    }

    /**
     * A message with what 1 carries a JSON string in obj. ret_code 0000 shows a toast, posts the
     * event and closes the page. 2008 shows ret_msg only when result_pay is PROCESSING (case
     * ignored) and is silent otherwise. Any other code shows ret_msg in an alert.
     */
    private Handler createHandler() {
        return new Handler() {
            public void handleMessage(Message msg) {
                String httpResult = (String) msg.obj;
                switch (msg.what) {
                    case 1:
                        JSONObject jsonResponse = DialogUtils.toJsonObject(httpResult);
                        String respCode = jsonResponse.optString("ret_code");
                        String respMsg = jsonResponse.optString("ret_msg");
                        if ("0000".equals(respCode)) {
                            showToast("充值成功");
                            EventBus.getDefault().post(new KeyValueItem("001", 1));
                            finish();
                        } else if ("2008".equals(respCode)) {
                            String result_pay = jsonResponse.optString("result_pay");
                            if ("PROCESSING".equalsIgnoreCase(result_pay)) {
                                DialogUtils.showAlert(RechargeActivity.this, "提示",
                                        jsonResponse.optString("ret_msg"),
                                        android.R.drawable.ic_dialog_alert);

                            }
                        } else {
                            DialogUtils.showAlert(RechargeActivity.this, "提示", respMsg,
                                    android.R.drawable.ic_dialog_alert);
                        }
                        break;
                }
                super.handleMessage(msg);
            }

        };
    }

    /**
     * Uses the shared bankNames list directly, so the wheel shows names in the order loadBanks
     * added them, and the finish button reads the selection by position from that same list.
     */
    private void showBankPicker() {
        if (bankNames.size()==0){
            showToast("数据错误");
            return;
        }

        final List<String> data = bankNames;
        final View popLayout = View.inflate(this, R.layout.pop_style_choose, null);
        TextView tvCancel = popLayout.findViewById(R.id.tv_cancel);
        TextView tvFinish = popLayout.findViewById(R.id.tv_finish);
        final WheelView wheelView = popLayout.findViewById(R.id.wheelview);
        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        wheelViewStyle.selectedTextColor = Color.parseColor("#333333");
        wheelViewStyle.textColor = Color.parseColor("#666666");
        wheelViewStyle.holoBorderColor = Color.parseColor("#E5E5E5");
        wheelViewStyle.selectedTextZoom = 1.2f;
        wheelView.setStyle(wheelViewStyle);
        wheelView.setWheelSize(5);
        ArrayWheelAdapter wheelAdapter = new ArrayWheelAdapter(this);
        wheelView.setWheelAdapter(wheelAdapter); // 文本数据源
        wheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
        wheelView.setWheelData(data); // 数据集合

        final PopupWindow popupWindow = PopupHelper.showBottomPopup(popLayout, this, R.layout.activity_main);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel position indexes the list it displays, so the shown text and bankName
                // always agree.
                tvChooseBankName.setText(data.get(wheelView.getCurrentPosition()));
                tvChooseBankName.setTextColor(getResources().getColor(R.color.black2));
                bankName = data.get(wheelView.getCurrentPosition());
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Picker positions index the parallel provinces, cities and areas lists. Because loadProvinces
     * gives every city at least one area, the third index is always valid; for a city without
     * districts, region becomes an empty string.
     */
    private void showAddressPicker() {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(RechargeActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String opt1tx = provinces.get(options1).getPickerViewText();
                String opt2tx = cities.get(options1).get(options2);
                String opt3tx = areas.get(options1).get(options2).get(options3);
                String tx = opt1tx + " " + opt2tx + " " + opt3tx;
                tvChooseAddress.setText(tx);
                tvChooseAddress.setTextColor(getResources().getColor(R.color.black2));
                province=provinces.get(options1).getPickerViewText();
                city=cities.get(options1).get(options2);
                region=areas.get(options1).get(options2).get(options3);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(provinces, cities, areas);//三级选择器
        pvOptions.show();
    }

    /**
     * Runs on the worker thread started in initData. It parses the asset, then builds for each
     * province a list of city names and, for each city, a list of area names. These are appended
     * to cities and areas in province order so that the indexes line up with provinces.
     */
    private void loadProvinces() {
        AssetReader mAssetReader = new AssetReader();
        String text = mAssetReader.readAsset(this, "province.json");
        provinces = parseProvinceJson(text);

        for (int i = 0; i < provinces.size(); i++) {//遍历省份
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < provinces.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String cityName = provinces.get(i).getCityList().get(c).getName();
                cityList.add(cityName);//添加城市
                ArrayList<String> cityArea = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数组越界
                if (provinces.get(i).getCityList().get(c).getArea() == null
                        || provinces.get(i).getCityList().get(c).getArea().size() == 0) {
                    cityArea.add("");
                } else {

                    for (int d = 0; d < provinces.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String areaName = provinces.get(i).getCityList().get(c).getArea().get(d);
                        cityArea.add(areaName);//添加该城市所有地区数据
                    }
                }
                province_AreaList.add(cityArea);//添加该省所有地区数据
            }
            /**
             * 添加城市数据
             */
            cities.add(cityList);
            /**
             * 添加地区数据
             */
            areas.add(province_AreaList);
        }
    }


    /**
     * 解析省份json
     *
     * @param result json 内容
     * @return 返回 解析好的数据
     */
    public ArrayList<JsonBean> parseProvinceJson(String result) {
        // Parses each array element on its own into a JsonBean; on malformed JSON the exception is
        // printed, and the entries parsed so far are returned, possibly none.
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * Uses the clicked view's window token to identify the window whose soft keyboard should be
     * hidden.
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Converts the data map to a PayOrder by serializing it back to JSON and parsing it as that
     * type; null data gives null.
     */
    private PayOrder parsePayOrder(ResultData response) {
        Map<String, String> map = (Map<String, String>) response.getData();
        if (map == null) {
            return null;
        } else {
            Object o = response.getData();
            PayOrder payOrder = gson.fromJson(gson.toJson(o), new TypeToken<PayOrder>() {
            }.getType());
            return payOrder;
        }
    }

    /**
     * Returns null only when the response has no data; if the data parses to null, an empty
     * OrderBean is returned instead. The remark is always this app's key from resources, and the
     * bank name is always the fixed value mobilePay.
     */
    private com.talvatia.mobile.model.OrderBean parseFuYouOrder(ResultData response) {
        com.talvatia.mobile.model.OrderBean orderBean = new com.talvatia.mobile.model.OrderBean();
        Map<String, String> map = (Map<String, String>) response.getData();
        if (map == null) {
            return null;
        } else {
            Object o = response.getData();
            FuYouBean fuYouBean = gson.fromJson(gson.toJson(o), new TypeToken<FuYouBean>() {
            }.getType());
            if (fuYouBean != null) {
                orderBean.setMchntCd(fuYouBean.getMCHNTCD());
                orderBean.setMoney(fuYouBean.getAMT());
                orderBean.setVersion(fuYouBean.getBACKURL());
                orderBean.setCardNo(fuYouBean.getBANKCARD());
                orderBean.setOrderNo(fuYouBean.getMCHNTORDERID());
                orderBean.setMchntOrderId(fuYouBean.getIDTYPE());
                orderBean.setUserId(fuYouBean.getUSERID() + "");
                orderBean.setIdCard(fuYouBean.getIDNO());
                orderBean.setRemark(appKey);
                orderBean.setName(fuYouBean.getNAME());
                orderBean.setKey(fuYouBean.getSIGN());
                orderBean.setSign(fuYouBean.getSIGNTP());
                orderBean.setIdCardType(fuYouBean.getTYPE());
                orderBean.setPayType(fuYouBean.getVERSION());
                orderBean.setBankName("mobilePay");
            }
            return orderBean;
        }
    }


}
