/*
 * Fragment inside an InfoFragment that loads a list of activities into an XRecyclerView and sends
 * item taps to the parent's openUrl. Each onCreateView reuses the cached root view, binds views,
 * sets up the recycler and adapter, requests a list and attaches the click listener. The "tag"
 * argument chooses the normal list (0) or the non-overdue list (any other value). Only for tag 0
 * does the parent's refreshing stop when the request succeeds or fails.
 */
package com.welnevik.finance.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welnevik.finance.R;
import com.welnevik.finance.adapter.ActivityAdapter;
import com.welnevik.finance.base.BaseFragment;
import com.welnevik.finance.entity.ActivityBean;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.utils.ApiRequest;
import com.welnevik.finance.xrecyclerview.XRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/*精彩活动界面*/
public class WonderfulFragment extends BaseFragment {
    private static final String NOVERDUE_LIST_URL= "https://203.0.113.1:8018/api/activity/list/noverdue";
    private static final String NORMAL_LIST_URL = "https://203.0.113.1:8018/api/activity/list/normal";
    private InfoFragment parentInfoFragment;
    private ActivityAdapter adapter;
    /**
     * Read from the arguments on each load and checked again in the response listeners to decide
     * whether to stop the parent's refreshing.
     */
    private int listTag=0;
    @Bind(R.id.recycle_view)
    XRecyclerView contentListview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and reused. It is removed from any earlier parent because
        // a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wonderful_fragment, null);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        ButterKnife.bind(this, rootView);  //视图绑定
        // Must run before setupItemClick, because this call creates the adapter that
        // setupItemClick uses. The list request is asynchronous, so its result always arrives
        // after the adapter exists.
        initParentFragment();
        loadActivityList();
        setupItemClick();
        return rootView;
    }

    /*获取Fragment的引用*/
    private void initParentFragment(){
        // Assumes the parent fragment is an InfoFragment; the cast fails under any other parent.
        parentInfoFragment=(InfoFragment)getParentFragment();
        setupRecyclerView();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);  //关闭绑定
    }
    /*初始化xRclvyView*/
    private void setupRecyclerView() {
        contentListview.setRefreshProgressStyle(25);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentListview.setLayoutManager(layoutManager);
        // Both pull to refresh and load more are off, so refreshing is driven by the parent.
        contentListview.setLoadingMoreEnabled(false);
        contentListview.setPullRefreshEnabled(false);
        contentListview.setLaodingMoreProgressStyle(13);
        adapter = new ActivityAdapter(getActivity());
        contentListview.setAdapter(adapter);
    }
    /*item点击传输*/
    private void setupItemClick() {
        adapter.setListener(new ActivityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ActivityBean activityBean) {
                parentInfoFragment.openUrl(activityBean.getPageUrl());
            }
        });
    }
    /*列表发送请求,区分两种数据列表*/
    public void loadActivityList() {
        // The arguments must contain an integer "tag"; without it, unboxing fails. For example,
        // tag 0 loads NORMAL_LIST_URL and tag 1 loads NOVERDUE_LIST_URL.
        listTag=(int)getArguments().get("tag");
        Log.e("tag",""+listTag);
        String loadUrl = listTag == 0 ? NORMAL_LIST_URL : NOVERDUE_LIST_URL;
        ApiRequest request = new ApiRequest(loadUrl,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object obj)
                    {
                        ResultData result = (ResultData) obj;
                        if(listTag==0){
                            parentInfoFragment.stopRefreshing();
                        }
                        showList(result);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if(listTag==0){
                            parentInfoFragment.stopRefreshing();
                        }
                    }
                });
        addRequest(request);
    }
    /*显示列表*/
    private void showList(ResultData data) {
        // Only errCode "0" counts as success; any other code shows the server's error message and
        // leaves the list as it was.
        if (data.getErrCode().equals("0")) {
            List datas = (List) data.getData();
            Gson gson = new Gson();
            //防止一个类型内部数组 无法取到元素
            List<ActivityBean> activityList = gson.fromJson(gson.toJson(datas),
                    new TypeToken<List<ActivityBean>>() {}.getType());
            adapter.setItems(activityList);
        } else {
            showToast(data.getErrMsg());
        }
    }
}
