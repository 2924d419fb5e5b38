/*
 * Shows one investment product: it reads the product id from the launching intent, requests the
 * product detail over the network, fills the text views and the amount ruler from the reply, and
 * keeps the planned earnings in step with the ruler. The product field is the shared state: it
 * stays null until a reply carrying a product arrives, and the ruler callback reads it. Taps on
 * the buy button and the two link rows open the payment screen or a web view, passing productId
 * along.
 */
package com.welnevik.finance.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welnevik.finance.R;
import com.welnevik.finance.entity.ProductDetailBean;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.wallet.pay.WalletPayDetailActivity;
import com.welnevik.finance.ui.HeadMenuActivity;
import com.welnevik.finance.ui.WebViewActivity;
import com.welnevik.finance.utils.ApiRequest;
import com.welnevik.finance.utils.InterestCalculator;
import com.welnevik.finance.utils.MoneyUtils;
import com.welnevik.library.customview.SlideRuler;
import com.welnevik.library.customview.SlideRulerDataInterface;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 产品详细页（新）
 */

public class ProductDetailNewActivity extends HeadMenuActivity {

    private static final String DETAIL_URL = "https://203.0.113.10:8018/api/product/detail";
    @Bind(R.id.tv_interest_rate)
    TextView tvInterestRate;
    @Bind(R.id.tv_total_account)
    TextView tvTotalAccount;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_balance)
    TextView tvBalance;
    @Bind(R.id.tv_limit_amount)
    TextView tvLimitAmount;
    @Bind(R.id.tv_balance2)
    TextView tvBalance2;
    @Bind(R.id.tv_limit_amount2)
    TextView tvLimitAmount2;
    @Bind(R.id.slideruler)
    SlideRuler slideruler;
    @Bind(R.id.tv_plan_earn)
    TextView tvPlanEarn;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_buy_time)
    TextView tvBuyTime;
    @Bind(R.id.tv_earn_time)
    TextView tvEarnTime;
    @Bind(R.id.tv_finish_time)
    TextView tvFinishTime;
    @Bind(R.id.tv_tyrant)
    TextView tvTyrant;
    @Bind(R.id.tv_ending)
    TextView tvEnding;
    @Bind(R.id.btn_buy)
    Button btnBuy;

    /**
     * 详情提示布局
     */
    @Bind(R.id.ll_first)
    LinearLayout llFirst;
    @Bind(R.id.ll_tyrant)
    LinearLayout llTyrant;
    @Bind(R.id.ll_ending)
    LinearLayout llEnding;
    @Bind(R.id.tv_first)
    TextView tvFirst;

    /**
     * 邀请奖励
     */
    @Bind(R.id.ll_invate_reward)
    LinearLayout llInviteReward;
    @Bind(R.id.tv_interest_extr_rate)
    TextView tvInterestExtraRate;
    private String assetDetailUrl = "https://203.0.113.10:8020/product/assetdetail/";
    private String investorsUrl = "https://203.0.113.10:8020/product/investors?productId=";
    private ProductDetailBean.ProductBean product;
    /**
     * Stays empty unless readProductId finds an id; even empty, it is sent as the request's id
     * parameter and appended to the web view addresses.
     */
    private String productId = "";
    private int currentValue = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind, which looks up every bound view in that
        // layout, and readProductId must run before requestDetail so the id parameter is filled
        // in; the ruler listener is attached last and returns early until a reply sets product.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_new);
        ButterKnife.bind(this);
        initBackButton();
        readProductId();
        requestDetail();
        bindSlideRuler();
    }


    @Override
    protected void initBackButton() {
        super.initBackButton();
    }

    private void readProductId() {
        // getIntExtra yields the -1 default when the extra is missing, so id 42 becomes "42" while
        // a missing id leaves productId empty; an id of exactly -1 is treated as missing too.
        if (getIntent().getIntExtra("id", -1) != -1)
            productId = String.valueOf(getIntent().getIntExtra("id", -1));
    }

    /**
     * 绑定滑动控件
     */
    private void bindSlideRuler() {
        slideruler.setSlideRulerDataInterface(new SlideRulerDataInterface() {

            @Override
            public void onValueChanged(String value) {
                if (product == null) {
                    return;
                }
                // The chosen amount is shown, then the base rate (zero when null) and the extra
                // rate are summed; e.g. value "5000" with rates 6 and 1 passes amount 5000, the
                // collect duration and rate 7 to monthlyInterest, and the formatted result becomes
                // the planned earnings. value goes through Integer.parseInt, so it must be a whole
                // decimal number.
                tvLimitAmount2.setText(value);
                BigDecimal interestRate = product.getInterestRate() == null ? new BigDecimal(0) : product
                        .getInterestRate();
                BigDecimal extraIncomeRate = product.getExtraInterestRate().signum() == 0 ? new BigDecimal(0)
                        : product.getExtraInterestRate();
                BigDecimal interestRateSum = MoneyUtils.add(interestRate, extraIncomeRate);
                tvPlanEarn.setText(MoneyUtils.format(InterestCalculator.monthlyInterest(new BigDecimal(Integer.parseInt
                        (value)), product.getCollectDuration(), interestRateSum)));
            }
        });
    }

    /**
     * 请求数据
     */
    private void requestDetail() {
        // The loading indicator is hidden on every reply path: data, business error and network
        // error.
        showLoading();
        ApiRequest apiRequest = new ApiRequest(DETAIL_URL, new Response.Listener() {
            @Override
            public void onResponse(Object object) {
                handleResponse((ResultData) object);
            }

            private void handleResponse(final ResultData result) {
                hideLoading();
                // A reply with data is always shown whatever its error code; without data a toast
                // appears only when errCode is present and differs from "0", so a null or "0" code
                // with no data shows nothing.
                if (result != null && result.getData() != null) {
                    // The untyped data map is written back to JSON so Gson can read it into a
                    // typed ProductDetailBean.
                    Map data = (Map) result.getData();
                    Gson gson = new Gson();
                    ProductDetailBean item = gson.fromJson(gson.toJson(data), ProductDetailBean.class);
                    showProduct(item);
                } else if (result != null && result.getErrCode() != null && !result.getErrCode().equals("0"))
                    showToast(result.getErrMsg());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures only hide the loader; no message is shown and the views keep
                // their layout defaults.
                hideLoading();
            }
        });
        apiRequest.addParam("id", productId);
        sendRequest(apiRequest);


    }

    /**
     * 设置界面
     */
    private void showProduct(ProductDetailBean item) {
        if (item.getProduct() != null) {
            product = item.getProduct();
            tvName.setText(product.getName());
            setTitleText(product.getTypeName());
            tvTotalAccount.setText(MoneyUtils.format(product.getAmt()));
            tvInterestRate.setText(MoneyUtils.format(product.getInterestRate() == null ? new BigDecimal(0) : product
                    .getInterestRate()) + "%");
            tvInterestExtraRate.setText(product.getExtraInterestRate().signum() == 0 ? "" : "+" + MoneyUtils.format
                    (product
                            .getExtraInterestRate()) + "%");
            tvTime.setText(String.valueOf(product.getCollectDuration()));
            tvBalance.setText(MoneyUtils.format(product.getRemianAmt()));
            tvBalance2.setText(MoneyUtils.format(product.getRemianAmt()));
            // The minimum amount appears twice: with the 元起投 suffix in the header, and as a bare
            // number beside the ruler that the ruler callback later overwrites.
            tvLimitAmount.setText(MoneyUtils.format(product.getLimitAmt()) + "元起投");
            tvLimitAmount2.setText(MoneyUtils.format(product.getLimitAmt()));
            tvBuyTime.setText(product.getPurchaseDate());
            tvEarnTime.setText(product.getPurchaseDate());
            tvFinishTime.setText(product.getExpireDate());
            // The ruler spans 0 to the total amount, starts at the minimum and cannot go below it,
            // stepping by incamt; e.g. total 100000, minimum 1000, step 100 allow 1000 to 100000
            // in steps of 100. intValue drops fractions, so 1000.50 becomes 1000.
            currentValue = product.getLimitAmt().intValue();
            slideruler.setMinValue(0);
            slideruler.setMaxValue(product.getAmt().intValue());
            slideruler.setCurrentValue(currentValue);
            slideruler.setMinUnitValue(product.getIncamt());
            slideruler.setMinCurrentValue(product.getLimitAmt().intValue());
            updateBuyButton(product.getStatus());
        }

        // The invite row is only ever hidden here, never shown, so its layout default applies when
        // openKey is true.
        if (!item.isOpenKey()) {
            llInviteReward.setVisibility(View.GONE);
        }

        // The top, last and first hint rows are only ever made visible, each when its entry
        // exists, even when no product came back.
        if (item.getTop() != null) {
            llTyrant.setVisibility(View.VISIBLE);
            tvTyrant.setText(item.getTop().getContent());
        }

        if (item.getLast() != null) {
            llEnding.setVisibility(View.VISIBLE);
            tvEnding.setText(item.getLast().getContent());
        }

        if (item.getFirst() != null) {
            llFirst.setVisibility(View.VISIBLE);
            tvFirst.setText(item.getFirst().getContent());
        }

    }

    /**
     * 更新购买按钮
     */
    private void updateBuyButton(final String status) {
        // Statuses outside these four leave the button as the layout set it; only the on-sale
        // status enables buying.
        switch (status) {
            case "销售中":
                btnBuy.setText("购买");
                btnBuy.setEnabled(true);
                break;
            case "待上架":
                btnBuy.setText("待上架");
                btnBuy.setEnabled(false);
                break;
            case "售完":
                btnBuy.setText("已售完");
                btnBuy.setEnabled(false);
                break;
            case "已兑付":
                btnBuy.setText("已兑付");
                btnBuy.setEnabled(false);
                break;
        }
    }

    @OnClick({R.id.btn_buy, R.id.ll_invest_list, R.id.ll_product_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_buy:
                // productId only ever holds a parsed int, so Integer.valueOf succeeds once it is
                // non-empty; with no id the tap does nothing.
                if (!TextUtils.isEmpty(productId)) {
                    Intent intent = new Intent(this, WalletPayDetailActivity.class);
                    intent.putExtra("productId", Integer.valueOf(productId));
                    intent.putExtra("fromProductDetail",true);
                    intent.putExtra("fromUserCenter", false);
                    startActivity(intent);
                }
                break;
            case R.id.ll_invest_list: {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "投资人列表");
                intent.putExtra("url", investorsUrl + productId);
                startActivity(intent);
                break;
            }
            case R.id.ll_product_detail: {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "资产详情");
                // A non-empty knowMoreUrl extra from the launching intent replaces the default
                // asset detail address built from productId.
                String extraUrl = getIntent().getStringExtra("knowMoreUrl");
                if (extraUrl == null || "".equals(extraUrl)) {
                    intent.putExtra("url", assetDetailUrl + productId);
                } else {
                    intent.putExtra("url", getIntent().getStringExtra("knowMoreUrl"));
                }
                startActivity(intent);
                break;
            }
        }
    }

}
