/*
 * Recharge screen that shows the user's bank card, keeps the typed amount to two decimals, and on
 * submit either opens the protocol payment screen or requests an order from the server and hands
 * it to CardPayManager. The card comes from the intent extra or, failing that, from a server call.
 * showCardInfo sets the verified and xyPay flags that submitRecharge later reads. EventBus
 * registration in onCreate is paired with onDestroy, and lets another screen switch this one to
 * protocol payment while it is open.
 */
package com.welnevik.finance.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welnevik.finance.R;
import com.welnevik.finance.constant.KeyValueItem;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.ui.CustomProgressDialog;
import com.welnevik.finance.ui.HeadMenuActivity;
import com.welnevik.finance.ui.WebViewActivity;
import com.welnevik.finance.utils.ApiRequest;
import com.welnevik.finance.utils.DialogUtils;
import com.welnevik.finance.utils.ImageResolver;
import com.talvatia.mobile.CardPayManager;
import com.talvatia.mobile.PayCallback;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class RechargeActivityNew extends HeadMenuActivity {

    @Bind(R.id.iv_bank_icon)
    ImageView ivBankIcon;
    @Bind(R.id.tv_bank_name)
    TextView tvBankName;
    @Bind(R.id.et_mony)
    EditText etMony;
    @Bind(R.id.tv_limit)
    TextView tvLimit;
    @Bind(R.id.tv_card_num)
    TextView tvCardNum;
    @Bind(R.id.btn_recharge)
    Button btnRechargr;
    @Bind(R.id.tv_protocol_bind_card)
    TextView tvProtocolBindCard;


    private Card card;
    /**
     * Set by submitRecharge just before requestPayment reads it. The protocol payment path never
     * uses it.
     */
    private double rechargeAmount;

    private CustomProgressDialog progressDialog;
    private String depositoryCheckUrl = "https://203.0.113.10:8018/api/isDepositoryAcno";
    //富友订单接口
    private String authUrl = "https://203.0.113.10:8018/api/auth";
    /**
     * Both flags stay false until showCardInfo runs, so a tap on recharge before the card loads
     * shows the card-not-bound toast.
     */
    private boolean verified = false;
    private boolean xyPay = false;

    private static final String bankLimitUrl = "https://203.0.113.10:8020/bank-limit";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_new);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        initBackButton();
        loadCardInfo();
    }

    @Override
    protected void initBackButton() {
        super.initBackButton();
        setTitleText("充值");
        btnRechargr.setText("充值");
        // Every creation of this screen configures CardPayManager and opens its debit card page
        // right away, before any card info is shown.
        CardPayManager.setMisRelease(true);
        CardPayManager.openDebitCardPage(RechargeActivityNew.this);
        addAmountWatcher();
    }

    /**
     * 小数监听
     */
    private void addAmountWatcher() {
        etMony.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trims input to two digits after the first dot. For "12.345": len 6, posDot 2,
                // 6-2=4>3, so the text becomes "12.34". That setText fires this method again,
                // where 5-2=3 stops the loop. The cursor is then moved to the end.
                String temp = s.toString();
                int len = temp.length();
                int posDot = temp.indexOf(".");
                if (temp.contains(".")) {
                    if (len - posDot > 3) {
                        temp = temp.substring(0, posDot + 3);
                        etMony.setText(temp);
                        etMony.setSelection(temp.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void loadCardInfo() {
        // When the caller passes a card, no network call is made.
        card = (Card) getIntent().getSerializableExtra("card");
        if (card != null) {
            showCardInfo(card);
        } else {
            // The dialog stays up until either the response or the error listener dismisses it.
            progressDialog = CustomProgressDialog.showProgress(RechargeActivityNew.this);
            apiRequest = new ApiRequest(depositoryCheckUrl, new Response.Listener<ResultData>() {
                @Override
                public void onResponse(ResultData response) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // With no data the flags keep their defaults, so submitting later reports the
                    // card as not bound.
                    if (response.getData() != null) {
                        card = parseCard(response);
                        showCardInfo(card);
                    }
                }
            }, new Response.ErrorListener(){
                @Override
                public void onErrorResponse(VolleyError error) {
                    showToast("网络异常");
                    progressDialog.dismiss();
                }
            });
            apiRequest.addParam("userId", app.getCurrentUserId().toString());
            sendRequest(apiRequest);
        }
    }

    private void showCardInfo(Card card) {
        // Both flags are copied before any view update, so they hold even when the bank icon
        // lookup below finishes the activity.
        verified = card.isIsVerify();
        xyPay = card.getIsXYPay();
        // The protocol bind link is hidden for cards that already use protocol payment.
        if (xyPay) {
            tvProtocolBindCard.setVisibility(View.GONE);
        } else {
            tvProtocolBindCard.setVisibility(View.VISIBLE);
        }
        btnRechargr.setEnabled(true);
        if (card.isIsVerify()) {
            Card.CardBean cardBean = card.getCard();
            tvBankName.setText(cardBean.getBankName());
            // A null tail number leaves the text empty instead of showing "null".
            tvCardNum.setText(cardBean.getLastNo() == null ? "" : "(尾号" + cardBean.getLastNo() + "的储蓄卡）");
            // Limits are shown in units of ten thousand yuan. For example, 5, 20 and 100 render as
            // "限额(元)：单笔5万/单日20万/单月100万".
            tvLimit.setText("限额(元)：单笔" + cardBean.getOneLimitAmt()
                    + "万" + "/单日" + cardBean.getDayLimitAmt()
                    + "万/单月" + cardBean.getMothLimitAmt() + "万");
            try {
                if (cardBean.getBankCode() != null) {
                    // The bank code is lower-cased to find a drawable. Any exception from this
                    // lookup shows a toast and closes the screen.
                    int id = ImageResolver.getResourceId(cardBean.getBankCode()
                            .toLowerCase());
                    ivBankIcon.setImageResource(id);
                }
            } catch (Exception e) {
                showToast("卡名称错误 请联系客服");
                this.finish();
            }
        } else {
            // An unverified card leaves the name, number and limit fields unfilled.
            showToast("银行卡未认证");
        }
    }

    // 获取银行卡信息
    private Card parseCard(ResultData result) {
        // Returns null when data is null. totalAmt defaults to 0.0 when absent. isVerify and
        // isXYPay have no default: the casts require both keys to be present as booleans.
        Card card;
        Map<String, Object> map = (Map<String, Object>) result.getData();
        if (map == null) {
            card = null;
        } else {
            Object cardObject = map.get("card");
            card = new Card();
            if (map.containsKey("totalAmt")) {
                card.setTotalAmt((double) map.get("totalAmt"));
            } else {
                card.setTotalAmt(0.0);
            }
            card.setIsVerify((boolean) map.get("isVerify"));
            card.setIsXYPay((boolean) map.get("isXYPay"));
            // The card entry arrives as a generic map, so it is serialised back to JSON and parsed
            // as Card.CardBean.
            card.setCard(gson.fromJson(gson.toJson(cardObject), new TypeToken<Card.CardBean>() {
            }.getType()));
        }
        return card;
    }

    @OnClick({R.id.btn_recharge, R.id.tv_protocol_bind_card, R.id.tv_limit_description})
    public void onViewClicked(View view) {
        // One handler serves all three clickable views, told apart by id.
        switch (view.getId()) {
            case R.id.btn_recharge:
                submitRecharge();
                break;
            case R.id.tv_protocol_bind_card:
                Intent intent = new Intent(RechargeActivityNew.this, ProtocolBindCardActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_limit_description:
                Intent intent1 = new Intent(RechargeActivityNew.this, WebViewActivity.class);
                intent1.putExtra("url", bankLimitUrl);
                intent1.putExtra("title", "支持银行及限额说明");
                startActivity(intent1);
                break;
        }
    }

    private void submitRecharge() {
        // The trimmed text is validated twice: parseAmount checks it, and the protocol payment
        // path forwards it unchanged.
        String amountStr = etMony.getText().toString().trim();
        if (verified) {
            double amountTemp = parseAmount(amountStr);
            // parseAmount returns 0 for every rejected input, so 0 here means invalid.
            if (amountTemp != 0) {
                rechargeAmount = amountTemp;
                if (xyPay) {
                    // The card label passed on is the bank name followed directly by the
                    // tail-number text.
                    startActivity(new Intent(RechargeActivityNew.this, ProtocolPayActivity.class)
                            .putExtra("money", amountStr)
                            .putExtra("card", tvBankName.getText().toString() + tvCardNum.getText()));
                } else {
                    requestPayment();
                }
            } else {
                showToast("请输入有效金额");
            }
        } else {
            showToast("银行卡未绑定");
        }
    }

    /**
     * Returns the value only if it parses and is positive, toasting otherwise. For example: ""
     * gives 0, "abc" throws NumberFormatException and gives 0, "-5" gives 0, and "100.5" gives
     * 100.5.
     */
    private double parseAmount(String amountStr) {
        double amount = 0;
        if (!TextUtils.isEmpty(amountStr)) {
            try {
                amount = Double.parseDouble(amountStr);
                if (amount > 0) {
                    return amount;
                } else {
                    showToast("请输入有效金额");
                }
            } catch (Exception e) {
                showToast("请输入有效金额");
            }
        } else {
            showToast("请输入有效金额");
        }
        return 0;
    }

    private void requestPayment() {
        progressDialog = CustomProgressDialog.showProgress(RechargeActivityNew.this);
        // The auth response carries the order fields that buildFuYouOrder maps into
        // CardPayManager's order type.
        apiRequest = new ApiRequest(authUrl, new Response.Listener<ResultData>() {
            @Override
            public void onResponse(ResultData response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // A non-"0" error code shows the server message, but processing still continues if
                // data is present.
                if (!response.getErrCode().equals("0")) {
                    showToast(response.getErrMsg());
                }
                if (response.getData() != null) {
                    //订单
                    com.talvatia.mobile.model.OrderBean orderBean = buildFuYouOrder(response);
                    //发起请求 跳转页面
                    CardPayManager.requestCardOrder(RechargeActivityNew.this, orderBean, new PayCallback() {
                        @Override
                        public void onPayResult(final String payType, String orderStatus, Bundle extra) {
                            showToast(orderStatus);
                        }

                        @Override
                        public void onResult(String s) {
                            //这里需要解析返回的代码
                            try {
                                // Takes the text between the RESPONSEMSG tags. For example,
                                // "<RESPONSEMSG>ok</RESPONSEMSG>" yields "ok", which is toasted,
                                // followed by the event post and finish. If either tag is missing,
                                // substring throws, the catch ignores it, and the screen stays
                                // open.
                                String START_RESPONSEMSG = "<RESPONSEMSG>";
                                String END_RESPONSEMSG = "</RESPONSEMSG>";
                                int startMsg = s.indexOf(START_RESPONSEMSG);
                                String orderStatus = s.substring(startMsg + START_RESPONSEMSG.length(), s.indexOf(END_RESPONSEMSG));
                                showToast(orderStatus);
                                // This is the same event the handler posts after a successful
                                // result code, for subscribers outside this screen.
                                EventBus.getDefault().post(new KeyValueItem("001", 1));
                                finish();
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast("网络异常");
                progressDialog.dismiss();
            }
        });
        apiRequest.addParam("userId", app.getCurrentUserId().toString());
        // String.valueOf prints the double form, so 100 is sent as "100.0" and 100.5 as "100.5".
        apiRequest.addParam("amt", String.valueOf(rechargeAmount));
        apiRequest.addParam("payChannel", "fuyou");
        apiRequest.addParam("payPlatform", "android");
        // Identity and card fields are sent empty, leaving the server to fill them.
        apiRequest.addParam("realName", "");
        apiRequest.addParam("cardNo", "");
        apiRequest.addParam("idNo", "");
        apiRequest.addParam("phone", "");
        sendRequest(apiRequest);
    }

    /**
     * Like parseCard, the map cast only serves the null check. The whole data object goes through
     * a JSON round trip into PayOrder.
     */
    private PayOrder parsePayOrder(ResultData result) {
        PayOrder payOrder;
        Map<String, Object> map = (Map<String, Object>) result.getData();
        if (map == null) {
            payOrder = null;
        } else {
            Object orderObject = result.getData();
            payOrder = gson.fromJson(gson.toJson(orderObject), new TypeToken<PayOrder>() {
            }.getType());
        }
        return payOrder;
    }

    // 富友返回实体转换成富友的订单类
    private com.talvatia.mobile.model.OrderBean buildFuYouOrder(ResultData result) {
        com.talvatia.mobile.model.OrderBean orderBean = new com.talvatia.mobile.model.OrderBean();
        Map<String, Object> map = (Map<String, Object>) result.getData();
        if (map == null) {
            orderBean = null;
        } else {
            Object orderObject = result.getData();
            // A null fuYouBean leaves the order bean with every field unset instead of returning
            // null.
            FuYouBean fuYouBean = gson.fromJson(gson.toJson(orderObject), new TypeToken<FuYouBean>() {
            }.getType());
            if (fuYouBean != null) {
                orderBean.setMchntCd(fuYouBean.getMCHNTCD());
                orderBean.setMoney(fuYouBean.getAMT());
                orderBean.setVersion(fuYouBean.getBACKURL());
                orderBean.setCardNo(fuYouBean.getBANKCARD());
                orderBean.setOrderNo(fuYouBean.getMCHNTORDERID());
                orderBean.setMchntOrderId(fuYouBean.getIDTYPE());
                // Appending "" turns the user id into a string, so a null becomes "null".
                orderBean.setUserId(fuYouBean.getUSERID() + "");
                orderBean.setIdCard(fuYouBean.getIDNO());
                orderBean.setName(fuYouBean.getNAME());
                orderBean.setKey(fuYouBean.getSIGN());
                orderBean.setSign(fuYouBean.getSIGNTP());
                orderBean.setIdCardType(fuYouBean.getTYPE());
                orderBean.setPayType(fuYouBean.getVERSION());
                orderBean.setBankName("mobilePay");
                orderBean.setRemark(""); // the server signs the order (SIGN above): the app holds no merchant key
            }
        }
        return orderBean;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * handleMessage runs on that thread.
     */
    private Handler payHandler = createPayHandler();

    private Handler createPayHandler() {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only what==1 is handled, with a JSON string in obj. Code "0000" toasts, posts
                // the event and finishes. Code "2008" shows an alert only when result_pay equals
                // PROCESSING, ignoring case. Every other code alerts with ret_msg.
                String result = (String) msg.obj;
                switch (msg.what) {
                    case 1:
                        JSONObject orderInfo = DialogUtils.parseJson(result);
                        String errorCode = orderInfo.optString("ret_code");
                        String message = orderInfo.optString("ret_msg");
                        if ("0000".equals(errorCode)) {
                            showToast("充值成功");
                            EventBus.getDefault().post(new KeyValueItem("001", 1));
                            finish();
                        } else if ("2008".equals(errorCode)) { // 支付中
                            if ("PROCESSING".equalsIgnoreCase(orderInfo.optString("result_pay"))) {
                                DialogUtils.showAlert(RechargeActivityNew.this, "提示", orderInfo.optString("ret_msg"), android.R.drawable.ic_dialog_alert);
                            }
                        } else {
                            DialogUtils.showAlert(RechargeActivityNew.this, "提示", message, android.R.drawable.ic_dialog_alert);
                            break;
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
        return handler;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyValueItem keyValueItem) {
        // Switches the open screen to protocol payment, so the next submit opens
        // ProtocolPayActivity. card must already be loaded when this event arrives.
        if (keyValueItem.getKey().equals("011")) {
            tvProtocolBindCard.setVisibility(View.GONE);
            card.setIsXYPay(true);
            xyPay = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to the destroyed activity and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}
