/*
 * Loads and shows one category of deal details in an expandable list. The host passes a type key
 * through setArguments, which caches it. onCreateView inflates or reuses the root view and calls
 * loadDeals. loadDeals shows a progress dialog and posts the user id, the mapped type label and a
 * page size; on success it fills a DealDetailAdapter and expands its first group. onDestroy clears
 * listView, so a response that arrives later leaves the list untouched.
 */
package com.welnevik.finance.capitaldetail;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welnevik.finance.R;
import com.welnevik.finance.base.BaseFragment;
import com.welnevik.finance.details.DealDetailAdapter;
import com.welnevik.finance.entity.Deal;
import com.welnevik.finance.entity.DealDetail;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.ui.CustomProgressDialog;
import com.welnevik.finance.utils.ApiRequest;
import com.welnevik.finance.utils.DateJsonAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DealDetailFragment extends BaseFragment {
    private static final int PAGE_SIZE = 99999999;
    private static List<String> typeKeys = Arrays.asList(new String[]{"corpus", "profit", "gift"});
    /**
     * Maps the type key from the arguments to the label sent as the request's type parameter; a
     * key missing here yields null.
     */
    private static Map<String, String> typeNames = new HashMap<>();
    protected DealDetailAdapter adapter;
    protected ApiRequest request;
    protected int groupIndex;
    protected ExpandableListView listView;
    static {
        typeNames.put("recharge", "充值");
        typeNames.put("invest", "本金");
        typeNames.put("repay", "兑付");
        typeNames.put("withdraw", "提现");
    }

    private View emptyView;
    private List<Deal> deals;
    private List<String> dealNames;
    /**
     * Registers DateJsonAdapter for Date fields, so the typed DealDetail objects get their dates
     * when details are parsed again.
     */
    private Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateJsonAdapter()).setDateFormat(DateFormat.LONG).setPrettyPrinting().create();
    private String type;
    private String listUrl = "https://203.0.113.10:8018/api/deal/alltypelist";

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused when the view is recreated. It is first
        // removed from any former parent, because Android refuses to add a view that already has a
        // parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.deal_detail_list, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        deals = new ArrayList<>();
        dealNames = new ArrayList<>();
        listView = rootView.findViewById(R.id.dealDetaillist);

        emptyView = rootView.findViewById(R.id.notdata);
        //加载交易明细
        loadDeals();

        return rootView;
    }

    @Override
    public void onStart() {

        super.onStart();

    }

    private void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 页面名称
     */
    @Override
    protected String getPageName() {
        // Appending type gives each tab's fragment its own page name, for example the canonical
        // class name followed by recharge.
        return getClass().getCanonicalName() + type;
    }

    /**
     * 设置参数
     */
    @Override
    public void setArguments(Bundle args) {
        // Overridden so that type is captured as soon as the host passes arguments, which happens
        // before onCreateView calls loadDeals.
        super.setArguments(args);
        //获得type
        type = args.getString("type");
    }

    public void loadDeals() {

        final DealDetailAdapter dealAdapter = new DealDetailAdapter(getActivity(), listView, type);
        final CustomProgressDialog loadingDialog = CustomProgressDialog.showProgress(getActivity());
        final ApiRequest apiRequest = new ApiRequest(listUrl, new Response.Listener<ResultData>() {

            public void onResponse(ResultData result) {
                handleResponse(result);
            }

            public void handleResponse(ResultData response) {
                loadingDialog.dismiss();
                if (response.isSucc()) {


                    // The data is treated as a map, and its details entry is serialized back to
                    // JSON and parsed again so the generic list becomes typed DealDetail objects.
                    Object details = ((Map) response.getData()).get("details");

                    if (details != null) {
                        List<DealDetail> dealDetailList = gson.fromJson(gson.toJson(details), new TypeToken<List<DealDetail>>() {
                        }.getType());
                        // On an empty or missing list no adapter is set and the empty view keeps
                        // its visibility.
                        if (dealDetailList != null && !dealDetailList.isEmpty() && listView != null) { // listView: null once destroyed
                            hideEmptyView();
                            //交易添加
                            dealAdapter.setData(dealDetailList);
                            //添加适配器
                            listView.setAdapter(dealAdapter);
                            // Expands the first group right after the adapter is attached.
                            listView.expandGroup(0);
                        }
                    }
                } else {
                    // Shows the server's error message; any exception raised while building or
                    // showing the toast is caught and ignored.
                    try {
                        Toast.makeText(getActivity(), response.getErrMsg(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {

                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the dialog is only dismissed; no message is shown and the
                // list stays as it was.
                loadingDialog.dismiss();
            }
        });

        apiRequest.addParam("userId", application.getCurrentUserId().toString());
        apiRequest.addParam("type", typeNames.get(type));
        // Only this one request is made, with PAGE_SIZE as the page size; no further pages are
        // requested.
        apiRequest.addParam("pageSize", String.valueOf(PAGE_SIZE));

        addRequest(apiRequest);


    }
    @Override
    public void onDestroy() {

        super.onDestroy();
        listView = null;
        System.gc();

    }

}
