/*
 * Region picker that drills down level by level: it first loads the top level, and each tapped
 * region requests its children with the level raised by one. When a response holds no children,
 * the collected list is posted on EventBus under key 006 and the page closes. level, selectedNames
 * and currentParentCode carry the path across these requests. Tapping the view closes the page
 * without posting.
 */
package com.welnevik.finance.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welnevik.finance.R;
import com.welnevik.finance.adapter.CityChooseAdapter;
import com.welnevik.finance.constant.KeyValueItem;
import com.welnevik.finance.entity.CityBean;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.utils.ApiRequest;
import com.welnevik.library.customview.RecyclerDivider;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择页面
 */

public class CityChooseActivity extends HeadMenuActivity {


    @Bind(R.id.recycle_view)
    RecyclerView recyclerView;
    @Bind(R.id.view)
    View view;
    private CityChooseAdapter adapter;
    private String regionListUrl = "https://203.0.113.10:8018/api/region/list";
    /**
     * Starts at 1 for the top level; the first tap requests level 2, the second level 3, and it
     * never goes back down.
     */
    private int level = 1;
    private List<String> selectedNames = new ArrayList<>();
    private String currentParentCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_choose);
        // bind must come before initBackButton, which uses recyclerView, and initBackButton must
        // come before initListeners, which needs the adapter it creates.
        ButterKnife.bind(this);
        initBackButton();
        initListeners();
        loadRegions("", "1");
    }

    @Override
    protected void initBackButton() {
        super.initBackButton();
        LinearLayoutManager lin = new LinearLayoutManager(this);
        recyclerView.addItemDecoration(new RecyclerDivider(this, LinearLayoutManager
                .VERTICAL, 2, getResources().getColor(R.color.new_bg_or_division)));
        recyclerView.setLayoutManager(lin);
        recyclerView.setAdapter(adapter = new CityChooseAdapter(this));
    }

    private void loadRegions(String parentCode,String level) {
        Log.e("parentCode", "" + parentCode);
        showLoading();
        ApiRequest request = new ApiRequest(regionListUrl, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                handleResult((ResultData) response);
            }

            public void handleResult(ResultData resultData) {
                hideLoading();
                List data = (List) resultData.getData();
                // Converts the untyped list into CityBean objects by writing it back to JSON and
                // parsing it with a TypeToken. Null data becomes JSON null and parses to null,
                // which takes the else branch.
                List<CityBean> cityBeans = gson.fromJson(gson.toJson(data), new TypeToken<List<CityBean>>() {
                }.getType());
                if (cityBeans != null && cityBeans.size() > 0) {
                    adapter.setItems(cityBeans);
                }else {
                    // 没有下一级时把结果发出并关闭页面
                    selectedNames.add(currentParentCode);
                    EventBus.getDefault().post(new KeyValueItem("006",selectedNames));
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
            }
        });
        request.addParam("parentCode", parentCode).
                addParam("level",level);
        sendRequest(request);
    }

    private void initListeners() {
        adapter.setListener(new CityChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CityBean cityBean) {
                level++;
                // The request starts before currentParentCode is updated; the empty-result branch
                // reads that field, so it relies on the response arriving after this handler
                // returns.
                loadRegions(cityBean.getRegionCode(),String.valueOf(level));
                selectedNames.add(cityBean.getRegionName());
                currentParentCode = cityBean.getRegionCode();
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
