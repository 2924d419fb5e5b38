/*
 * Lets the user bind or edit the address of their bank card. onCreate binds views, registers for
 * EventBus events and calls initBackButton, which reads the status extra and, when editing, loads
 * the stored address. loadCardInfo shows the card's bank, last digits, limits and icon. A region
 * picked in CityChooseActivity returns as a "006" event. btnSure validates the input, submitCard
 * posts it, and success broadcasts a "001" event and closes the screen. The province, city,
 * region, regionCode and regionText fields are shared by these steps.
 */
package com.welnevik.finance.changebank;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welnevik.finance.R;
import com.welnevik.finance.constant.KeyValueItem;
import com.welnevik.finance.entity.BankInfo;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.recharge.Card;
import com.welnevik.finance.ui.CityChooseActivity;
import com.welnevik.finance.ui.CustomProgressDialog;
import com.welnevik.finance.ui.HeadMenuActivity;
import com.welnevik.finance.utils.ApiRequest;
import com.welnevik.finance.utils.ImageResolver;
import com.welnevik.finance.withdraw.WithdrawActivity;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangeBankActivity extends HeadMenuActivity {
    @Bind(R.id.iv_bank_icon)
    ImageView ivBankIcon;
    @Bind(R.id.tv_bank_name)
    TextView tvBankName;
    @Bind(R.id.tv_card_num)
    TextView tvCardNum;
    @Bind(R.id.tv_limit)
    TextView tvLimit;
    @Bind(R.id.ll_bank)
    LinearLayout llBank;
    @Bind(R.id.et_bank)
    EditText etBank;
    @Bind(R.id.ll_choose_region)
    LinearLayout llChooseRegion;
    @Bind(R.id.btn_sure)
    Button btnSure;
    @Bind(R.id.tv_region)
    TextView tvRegion;
    private CustomProgressDialog progressDialog;
    private String regionCode;

    private String cardCheckUrl = "https://203.0.113.10:8018/api/isDepositoryAcno";

    private String addrInfoUrl = "https://203.0.113.10:8018/api/card/addr/info";

    private String addrUrl = "https://203.0.113.10:8018/api/card/addr";


    /**
     * Set from the status extra: 0 binds a new address and 1 edits an existing one. With -1 or any
     * other value, the title and button text stay unchanged and btnSure does nothing.
     */
    private int status = -1;
    private String regionText = "";
    private String province = "";
    private String city = "";
    private String region = "";
    private String addr = "";
    /**
     * regionText holds the region currently chosen and originalRegion the one loaded from the
     * server, both as province,city,region. btnSure compares them, together with addr, to detect
     * edits.
     */
    private String originalRegion = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_bank);
        // Views must be bound before initBackButton runs, because it sets text on btnSure.
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; this is how onMessageEvent receives the region
        // picked in CityChooseActivity.
        EventBus.getDefault().register(this);
        initBackButton();
        loadCardInfo();

    }
    @Override
    protected void initBackButton() {
        super.initBackButton();
        status = getIntent().getIntExtra("status", -1);
        if (status == 0) {
            setTitleText("绑定银行卡信息");
            btnSure.setText("确定");
        } else if (status == 1) {
            setTitleText("修改银行卡信息");
            btnSure.setText("修改");
            loadRegionInfo();
        }
    }
    private void loadCardInfo() {
        progressDialog = CustomProgressDialog.showProgress(this);
        apiRequest = new ApiRequest(cardCheckUrl, new Response.Listener<ResultData>() {
            public void onResponse(ResultData response) {
                handleResponse(response);
            }

            protected void handleResponse(ResultData response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // The card is shown only when the response carries data, so parseCard never gets a
                // null map here.
                if (response.getData() != null) {
                    showCard(parseCard(response));
                }

            }
        }, new Response.ErrorListener() {

            public void onErrorResponse(VolleyError error) {
                showToast("网络异常");
                progressDialog.dismiss();
            }
        });
        apiRequest.addParam("userId", app.getCurrentUserId().toString());
        sendRequest(apiRequest);
    }
    private void showCard(Card card) {

        final Card.CardBean cardBean = card.getCard();
        if (cardBean == null) {
            return;
        }
        tvBankName.setText(cardBean.getBankName());
        tvCardNum.setText(cardBean.getLastNo() == null ? "" : "(尾号" + cardBean.getLastNo() + "的储蓄卡）");
        tvLimit.setText("限额(元)：单笔" + cardBean.getOneLimitAmt() + "万/单日" + cardBean.getDayLimitAmt() + "万/单月" + cardBean.getMothLimitAmt() + "万");

        // The icon is looked up by the lowercased bank code; if that lookup throws, a toast
        // reports the card name as wrong and the screen closes.
        try {
            if (cardBean.getBankCode() != null){
                ivBankIcon.setImageResource(ImageResolver.getResourceId(cardBean.getBankCode().toLowerCase()));
            }
        } catch (Exception e) {
            showToast("卡名称错误 请联系客服");
            finish();
        }
    }
    private Card parseCard(ResultData result) {
        Map<String, Object> data = (Map<String, Object>) result.getData();

        if (data == null) return null;
        //卡
        Object cardObj = data.get("card");

        Card card = new Card();
        //金额
        if (data.containsKey("totalAmt")) {
            // Gson parses JSON numbers inside a generic map as Double, so this cast holds; a
            // missing totalAmt defaults to 0.
            card.setTotalAmt((Double) data.get("totalAmt"));
        } else {
            card.setTotalAmt(0d);
        }

        card.setIsVerify((Boolean) data.get("isVerify"));
        // The card entry is round-tripped through JSON into a typed CardBean; a missing entry
        // gives null, and showCard returns early on that.
        card.setCard(gson.fromJson(gson.toJson(cardObj), new TypeToken<Card.CardBean>() {
        }.getType()));

        return card;
    }

    @OnClick(R.id.btn_sure)
    public void btnSure() {
        String addr = etBank.getText().toString().trim();

        if (status == 0) {

            if (TextUtils.isEmpty(addr) || TextUtils.isEmpty(regionText)) {
                showToast("请填入完整信息");
            } else {
                //提交卡
                submitCard(addr);
            }
        } else if (status == 1) {

            if (!TextUtils.isEmpty(addr)) {
                // Editing needs only an address. If the region text and the trimmed address both
                // equal what was loaded, nothing is sent: with a loaded region P,C,R and address
                // X, no new pick and X typed again, the user gets the no-change toast.
                if (originalRegion.equals(regionText) && this.addr.equals(addr)) {
                    showToast("无任何修改");
                } else {
                    submitCard(addr);
                }
            } else {
                showToast("请填入完整信息");
            }
        }
    }

    @OnClick(R.id.ll_choose_region)
    public void chooseRegion() {
        Intent intent = new Intent(this, CityChooseActivity.class);
        // The chosen region comes back later through onMessageEvent, not as an activity result.
        intent.putExtra("tag", 0);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyValueItem data) {
        if (data.getKey().equals("006")){
            List<String> region = (List<String>) data.getValue();
            StringBuffer sb = new StringBuffer();

            // Positions 0 to 2 fill province, city and region, and the last element becomes
            // regionCode. For [P, C, R, K] the loop sets province P, city C, region R and
            // regionCode K. With only three elements, element 2 becomes both region and
            // regionCode.
            for (int i = 0; i < region.size(); i++) {

                switch (i) {
                    case 0:
                        province = region.get(0);
                        break;
                    case 1:
                        city = region.get(1);
                        break;
                    case 2:
                        this.region = region.get(2);

                        break;

                }

                if (i < region.size() - 1) {
                    sb.append(" " + region.get(i));
                } else {
                    regionCode = region.get(region.size() - 1);
                }

            }
            // Switches the text colour and rebuilds regionText in the same comma format as
            // originalRegion, so btnSure can compare the two.
            tvRegion.setTextColor(getResources().getColor(R.color.new_one_text_color));
            regionText = province + "," + city + "," + this.region;
            tvRegion.setText(regionText);
        }
    }

    public void loadRegionInfo() {
        apiRequest = new ApiRequest(addrInfoUrl, new Response.Listener<ResultData>() {
            public void onResponse(ResultData response) {
                handleResponse(response);
            }

            public void handleResponse(ResultData response) {
                if (response.getData() != null) {
                    Object data = response.getData();
                    BankInfo bankInfo = gson.fromJson(gson.toJson(data), new TypeToken<BankInfo>() {
                    }.getType());

                    // Stored values are applied only when the city is non-empty; otherwise every
                    // field stays empty.
                    if (!TextUtils.isEmpty(bankInfo.getCity())) {

                        province = bankInfo.getProvince();
                        city = bankInfo.getCity();
                        region = bankInfo.getRegion();

                        // regionText and originalRegion get the same text, so right after loading
                        // the region counts as unchanged.
                        regionText = province + "," + city + "," + region;

                        // When the stored address is empty, addr keeps its previous value, which
                        // starts out empty.
                        if (!TextUtils.isEmpty(bankInfo.getAddr())) {
                            addr = bankInfo.getAddr();
                        }

                        originalRegion = bankInfo.getProvince() + "," + bankInfo.getCity() + "," + bankInfo.getRegion();
                        //详细地址
                        etBank.setText(addr);
                        tvRegion.setTextColor(getResources().getColor(R.color.black5));
                        //所在地区
                        tvRegion.setText(originalRegion);
                        // regionCode is set here so that an edit which keeps the stored region
                        // still submits its code.
                        regionCode = bankInfo.getRegionCode();

                    }
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                showToast("网络异常");
            }
        });
        apiRequest.addParam("userId", app.getCurrentUserId().toString());
        sendRequest(apiRequest);
    }
    private void submitCard(String addr) {

        apiRequest = new ApiRequest(addrUrl, new Response.Listener<ResultData>() {
            public void onResponse(ResultData response) {
                handleResponse(response);
            }

            public void handleResponse(ResultData response) {
                if (response.isSucc()) {
                    // Binding goes on to WithdrawActivity while editing only shows a toast; both
                    // then post "001" with value 1 and close this screen.
                    if (status == 0) {
                        //跳转提现页面
                        Intent intent = new Intent(ChangeBankActivity.this, WithdrawActivity.class);
                        startActivity(intent);
                    } else if (status == 1) {
                        showToast("修改成功");
                    }
                    EventBus.getDefault().post(new KeyValueItem("001", 1));
                    finish();
                } else {
                    showToast(response.getErrMsg());
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                showToast("网络异常");
            }
        });
        // Sends the shared province, city, region and regionCode with the address passed in, which
        // is btnSure's trimmed input rather than the addr field.
        apiRequest.addParam("userId", app.getCurrentUserId().toString());
        apiRequest.addParam("province", province);
        apiRequest.addParam("city", city);
        apiRequest.addParam("region", region);
        apiRequest.addParam("addr", addr);
        apiRequest.addParam("regionCode", regionCode);
        sendRequest(apiRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
