/*
 * Shows a user's invested products in a RecyclerView, with a status filter spinner and two sort
 * headers, one for purchase time and one for payout time. Every change reloads the whole list
 * through loadProducts, which sends the user id, status text, sort code and one large page to the
 * hold-product endpoint. statusIndex and sortOrder hold the current filter and sort, so changing
 * one keeps the other. A successful reply is converted to InvestRecodeBean and handed to the
 * adapter. Tapping an item opens InvestProDetailActivity with the item's id.
 */
package com.welnevik.finance.capital;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welnevik.finance.R;
import com.welnevik.finance.adapter.InvestRecodeProductAdapter;
import com.welnevik.finance.entity.InvestRecodeBean;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.ui.HeadMenuActivity;
import com.welnevik.finance.utils.ApiRequest;
import com.google.gson.Gson;

import java.util.Map;

public class CapitalNewActivity extends HeadMenuActivity {


    @Bind(R.id.spinner)
    Spinner spinner;
    /**
     * Spinner labels that are also the statusInfo values sent to the server, indexed by
     * statusIndex.
     */
    private String[] statusOptions = {"全部", "未兑付", "已兑付"};
    @Bind(R.id.iv_buy_up)
    ImageView ivBuyUp;
    @Bind(R.id.iv_buy_down)
    ImageView ivBuyDown;
    @Bind(R.id.iv_cash_up)
    ImageView ivCashUp;
    @Bind(R.id.iv_cash_down)
    ImageView ivCashDown;
    @Bind(R.id.recycle_view)
    RecyclerView recyclerView;
    private InvestRecodeProductAdapter productAdapter;
    private String userId;
    private String holdProductUrl = "https://203.0.113.10:8018/api/user/invest/holdproduct";
    /**
     * Each header tap toggles its own state, but both headers write the one shared sortOrder.
     */
    private int buySortState = 0; //0 降序 1升序  默认降序
    private int cashSortState = 0; //0 降序 1升序  默认降序
    //跳过Spinner初始化时的首次选中回调
    private boolean firstSelection = true;
    /**
     * Codes used here: 1 and 2 are purchase time descending and ascending, 3 and 4 are payout time
     * ascending and descending.
     */
    private String sortOrder = "1"; //默认 购买时间，降序
    private int statusIndex = 0; //默认全部状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capital_new_activity);
        // Binding must run after setContentView and before initBackButton, which uses spinner and
        // recyclerView.
        ButterKnife.bind(this);
        initBackButton();
        setupListeners();
        // The first load passes 全部 and sort 1 directly, matching the starting statusIndex and
        // sortOrder; userId was set in initBackButton.
        loadProducts(userId, "全部", "1");
    }

    @Override
    protected void initBackButton() {
        super.initBackButton();
        this.setTitleText("投资记录");
        // userId is cached as text for every later loadProducts call.
        userId = String.valueOf(app.getCurrentUserId());
        // Spinner adapter
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this,
                R.layout.spinner_item, statusOptions);
        spinnerAdapter.setDropDownViewResource(R.layout.dropdown_stytle);
        spinner.setAdapter(spinnerAdapter);
        // The drop-down offset setter exists only from API 16, hence the version check; the offset
        // of 100 is in pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) spinner.setDropDownVerticalOffset(100);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created here so setupListeners can attach the item click listener to it.
        productAdapter = new InvestRecodeProductAdapter(this);
        recyclerView.setAdapter(productAdapter);
    }

    private void setupListeners() {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Setting the adapter makes the spinner report its initial selection; the flag skips
            // that call so onCreate's own load is not repeated.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!firstSelection) {
                    // statusIndex is saved so later sort taps reuse the chosen status.
                    statusIndex = position;
                    loadProducts(userId, statusOptions[position], sortOrder);
                }
                firstSelection = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        productAdapter.setListener(new InvestRecodeProductAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(InvestRecodeBean.ProductsBean bean) {
                Intent intent = new Intent(CapitalNewActivity.this, InvestProDetailActivity.class);
                // The id is passed as a string, matching the string extra that
                // InvestProDetailActivity reads.
                intent.putExtra("id", String.valueOf(bean.getId()));
                startActivity(intent);
            }
        });

    }

    /*  String userId 用户id
        String statusInfo 状态 全部 未兑付 已兑付
        String sortNum  排序方式*/
    private void loadProducts(String userId, String statusInfo, String sortNum) {
        // Every call shows the loading state; both the reply listener and the error listener hide
        // it.
        showLoading();
        ApiRequest request = new ApiRequest(holdProductUrl,
                new Response.Listener<ResultData>() {
                    @Override
                    public void onResponse(ResultData response) {
                        hideLoading();
                        Map data = (Map) response.getData();
                        // Only errCode "0" counts as success; any other code shows the server's
                        // message as a toast.
                        if (response.getErrCode().equals("0")) {
                            if (data != null) {
                                Gson gson = new Gson();
                                // Round-trips the generic map through JSON to get a typed
                                // InvestRecodeBean; a null data map leaves the current list as it
                                // is.
                                InvestRecodeBean investRecodeBean = gson.fromJson(gson.toJson(data), InvestRecodeBean.class);
                                productAdapter.setProducts(investRecodeBean.getProducts());
                            }
                        } else {
                            showToast(response.getErrMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the loading state ends; the list keeps its previous
                // contents and no message is shown.
                hideLoading();
            }
        });
        request.addParam("userId", userId);
        request.addParam("statusInfo", statusInfo);
        request.addParam("sortNum", sortNum);
        // Asks for page 1 with size 10000, so all records come in one reply and the list has no
        // paging.
        request.addParam("pageSize", String.valueOf(10000));
        request.addParam("currentPage", String.valueOf(1));
        sendRequest(request);
    }


    @OnClick({R.id.ll_buy_time, R.id.ll_cash_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_buy_time:   //购买日期排序 高亮
                // The first tap on purchase time switches to ascending (sort 2), the next back to
                // descending (sort 1).
                if (buySortState == 0) {
                    ivBuyUp.setImageResource(R.mipmap.blue_up_icon); //升序
                    ivBuyDown.setImageResource(R.mipmap.gray_down_icon);
                    buySortState = 1;
                    sortOrder = "2";
                } else {
                    ivBuyUp.setImageResource(R.mipmap.gray_up_icon);
                    ivBuyDown.setImageResource(R.mipmap.blue_down_icon); //降序
                    buySortState = 0;
                    sortOrder = "1";
                }
                // Reloads with the saved status so the filter survives a sort change.
                loadProducts(userId, statusOptions[statusIndex], sortOrder);
                break;
            case R.id.ll_cash_time: //兑付时间排序
                // Payout state starts at 0, so the first tap sends 3 (ascending) and the next
                // sends 4 (descending); tapping one header does not reset the other header's icons
                // or state.
                if (cashSortState == 0) {
                    ivCashUp.setImageResource(R.mipmap.blue_up_icon);  //升序
                    ivCashDown.setImageResource(R.mipmap.gray_down_icon);
                    cashSortState = 1;
                    sortOrder = "3";
                } else {
                    ivCashUp.setImageResource(R.mipmap.gray_up_icon);
                    ivCashDown.setImageResource(R.mipmap.blue_down_icon); //降序
                    cashSortState = 0;
                    sortOrder = "4";
                }
                loadProducts(userId, statusOptions[statusIndex], sortOrder);
                break;
            default:
                break;
        }
    }


}
