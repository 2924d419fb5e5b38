/*
 * Lists the user's coupons in two tabs and lets the user claim one. onCreate binds the views, then
 * the overridden initBackButton creates the adapter and styles the tabs. loadCoupons fetches the
 * list and splits it by status into availableCoupons and usedCoupons, and setupListeners swaps
 * between the two lists when the tab changes. Tapping a coupon asks for confirmation and sends the
 * exchange request; on success the whole list is reloaded. Both lists are shared by the response
 * handler and the tab listener, and they are cleared and refilled in place on every load.
 */
package com.welnevik.finance.welfare;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.welnevik.finance.Overhand.ScreenUtil;
import com.welnevik.finance.R;
import com.welnevik.finance.entity.Coupons;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.ui.HeadMenuActivity;
import com.welnevik.finance.utils.ApiRequest;
import com.welnevik.finance.utils.AppUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WelfareActivity extends HeadMenuActivity {

    private String couponListUrl= "https://203.0.113.1:8018/api/coupon/list";
    private String exchangeUrl= "https://203.0.113.1:8018/api/coupon/exchange";
    @Bind(R.id.list_view)
    ListView listView;
    @Bind(R.id.tab_layout)
    TabLayout tabLayout;
    @Bind(R.id.iv_not_data)
    ImageView ivNotData;

    private CouponAdapter adapter;
    /**
     * These list objects are never reassigned, only cleared and refilled, so the tab listener
     * always reads the latest split.
     */
    private List<Coupons> availableCoupons = new ArrayList<>();
    private List<Coupons> usedCoupons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare);
        ButterKnife.bind(this);
        setTitleText("我的福利");
        // The override also creates the adapter, so this call must come after ButterKnife.bind and
        // before loadCoupons and setupListeners, which both use the adapter.
        initBackButton();
        loadCoupons();
        setupListeners();
    }

    @Override
    protected void initBackButton() {
        super.initBackButton();
        adapter = new CouponAdapter(this);
        listView.setAdapter(adapter);
        styleTabs(tabLayout);
    }

    private void setupListeners() {
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 shows claimable coupons and any other position shows the rest. The
                // empty-data image appears whenever the chosen list has no items.
                if (tab.getPosition() == 0) {
                    if(availableCoupons.size()==0)
                        ivNotData.setVisibility(View.VISIBLE);
                    else {
                        ivNotData.setVisibility(View.GONE);
                    }
                    adapter.setCoupons(availableCoupons);
                } else {
                  if(usedCoupons.size()==0)
                    ivNotData.setVisibility(View.VISIBLE);
                    else {
                      ivNotData.setVisibility(View.GONE);
                  }
                    adapter.setCoupons(usedCoupons);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        adapter.setOnCouponClickListener(new CouponAdapter.OnCouponClickListener() {
            @Override
            public void onCouponClick(int position, Coupons coupon) {

                // String.valueOf turns the numeric id into the string form that addParam takes.
                confirmExchange(String.valueOf(coupon.getId()));

            }
        });
    }

    /**
     * A request is sent only from the positive button; the negative button just dismisses the
     * dialog.
     */
    private void confirmExchange(final String couponId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否立即领取该优惠券");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exchangeCoupon(couponId);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void exchangeCoupon(String couponId) {
        // The loading indicator shown here is hidden by handleExchangeResult on both the success
        // path and the error path.
        showLoading();
        ApiRequest request = new ApiRequest(exchangeUrl, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                handleExchangeResult((ResultData) o);
            }
            public void handleExchangeResult(ResultData exchangeResult) {
                // An errCode of "0" counts as success and triggers a full reload so the statuses
                // are fetched fresh. Any other code shows the returned errMsg as a toast.
                if (exchangeResult.getErrCode().equals("0")) {
                    showToast("领取成功");
                    loadCoupons();
                } else {
                    showToast(exchangeResult.getErrMsg());
                }
                hideLoading();
            }
        });
        // The exchange is tied to the current user's id together with the chosen coupon id.
        request.addParam("userId", String.valueOf(app.getCurrentUserId()));
        request.addParam("id", couponId);
        sendRequest(request);
    }

    private void loadCoupons() {
        showLoading();
        ApiRequest request = new ApiRequest(couponListUrl, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
           handleCouponList((ResultData) o);
            }

            public void handleCouponList(ResultData couponsResult) {

                Map<String, Object> dataMap = (Map<String, Object>) couponsResult.getData();
                if (couponsResult.getData() != null) {
                    if (dataMap != null) {
                        // The "coupons" entry arrives as generic parsed objects, so it is turned
                        // back into JSON and read with a TypeToken as List<Coupons>.
                        Object couponObjects = dataMap.get("coupons");
                        List<Coupons> couponsList = gson.fromJson(gson.toJson(couponObjects), new TypeToken<List<Coupons>>() {
                        }.getType());

                        // Clearing both lists first stops repeated loads, for example after a
                        // claim, from duplicating entries.
                        availableCoupons.clear();
                        usedCoupons.clear();
                        // status "0" marks a coupon that can still be claimed
                        for (int i = 0; i < couponsList.size(); i++) {
                            if (couponsList.get(i).getStatus().equals("0")) {
                                availableCoupons.add(couponsList.get(i));
                            } else {
                                usedCoupons.add(couponsList.get(i));
                            }
                        }
                        // After every load the adapter is handed the available list, and the
                        // empty-data image follows that list's size.
                        adapter.setCoupons(availableCoupons);
                        if (availableCoupons.size() == 0)
                            ivNotData.setVisibility(View.VISIBLE);
                        else
                            ivNotData.setVisibility(View.GONE);
                    }
                }
                // This runs even when the response carries no data, so the loading indicator is
                // not left showing.
                hideLoading();
            }
        });
        request.addParam("userId", String.valueOf(app.getCurrentUserId()));
        sendRequest(request);
    }

    /**
     * Posting defers the work until the TabLayout has been laid out and child 0, the strip that
     * holds the tab views, exists. For each tab view, padding is cleared and equal side margins
     * are set.
     */
    public void styleTabs(final TabLayout tabLayout) {
            tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    AppUtils.dpToPx(tabLayout.getContext(), 15.0);
                    for (int i = 0; i < tabStrip.getChildCount(); i++) {
                        View tabView = tabStrip.getChildAt(i);

                        // the tab's text view is private, so it is read by reflection
                        Field field = tabView.getClass().getDeclaredField("textView");
                        // setAccessible lets get read the private field. If the field does not
                        // exist, the exception is caught below and the remaining tabs are left
                        // unstyled.
                        field.setAccessible(true);
                        TextView textView = (TextView) field.get(tabView);

                        // set padding to 0 for wrapping indicator as title
                        tabView.setPadding(0, 0, 0, 0);

                        if (textView.getWidth() == 0) {
                            textView.measure(0, 0);
                            textView.getMeasuredWidth();
                        }

                        int[] screenSize = ScreenUtil.getScreenSize(WelfareActivity.this);

                        // setting custom margin between tabs
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // Each side margin is the first value from ScreenUtil.getScreenSize
                        // divided by 28 with integer division; for example, 1080 gives 38 on the
                        // left and 38 on the right.
                        params.leftMargin = screenSize[0]/28;
                        params.rightMargin = screenSize[0]/28;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    // Reflection failures are only printed, so the tabs keep their default padding
                    // and margins.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
