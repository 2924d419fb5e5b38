/*
 * Shows the capital records for one status in a pull-to-refresh list. setArguments supplies the
 * status under "name". Each onStart and each refresh builds a new adapter with a CapitalItemHolder
 * for that status, then wraps it in an ApiRequest carrying status, current user id and page size,
 * and passes it to addRequest. Tapping a row opens InvestProDetailActivity with that record's id.
 */
package com.welnevik.finance.capital;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.welnevik.finance.R;
import com.welnevik.finance.base.BaseFragment;
import com.welnevik.finance.entity.Capital;
import com.welnevik.finance.ui.FreshenList;
import com.welnevik.finance.utils.ApiRequest;

//按状态加载资金列表的Fragment
public class CapitalListFragment extends BaseFragment {
    protected FreshenList listView;
    private CapitalAdapter adapter;
    private String productUrl = "https://203.0.113.10:8018/api/user/invest/product";
    private String status;
    private Handler handler = new Handler();
    /**
     * Sent as pageSize on every request, so one page can hold up to 9999 records; no later page is
     * ever requested.
     */
    private static final String MAX_PAGE_SIZE = "9999";

    /**
     * 绑定Activity时启动
     *
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * 启动Fragment界面时调用
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 获得根容器布局
        rootView = inflater.inflate(R.layout.commonlist_layout, container,
                false);
        listView = rootView.findViewById(R.id.listView);
        // Must run after listView is assigned, because the refresh listener calls methods on it.
        this.setupRefreshListener();
        //添加Item监听对象
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //重写点击事件监听方法
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                //获取选中ListItem的数据对象
                Capital capital = (Capital) parent.getItemAtPosition(position);

                //基于ListItem创建活动实现界面跳转
                Intent intent = new Intent(getActivity(), InvestProDetailActivity.class);
                // The record's id must be non-null; it is passed to the detail screen as a string
                // extra named "id".
                intent.putExtra("id", capital.getId().toString());
                startActivity(intent);


            }
        });

        return rootView;
    }

    /**
     * 绑定布局后初始化组件并加载数据调用
     */
    @Override
    public void onStart() {
        super.onStart();
        // A new adapter on every start means returning to the screen reloads the list. status must
        // already be set through setArguments, or both the holder and the request get null.
        this.adapter = new CapitalAdapter(getActivity(),
                new CapitalItemHolder(status), listView);
        this.adapter.setHandler(handler);
        //创建请求 设置请求的url和adapter
        ApiRequest call = new ApiRequest(productUrl, this.adapter);

        //设置请求参数
        call.addParam("status", status)
                .addParam("userId", application.getCurrentUserId().toString());

        call.addParam("pageSize", MAX_PAGE_SIZE);

        //调用父类addRequest()为服务器发送请求
        addRequest(call);
    }

    /**
     * 从Bundle中读取状态名称
     *
     * @param bundle
     */
    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // The bundle must be non-null; status is read once here and reused by every later onStart
        // and refresh.
        status = bundle.getString("name");
    }

    /**
     * 设置刷新侦听器impl
     */
    public void setupRefreshListener() {
        listView.setonRefreshListener(new FreshenList.RefreshListener() {
            @Override
            public void onRefresh() {
                // Replaces the adapter field, so getAdapter returns the newest adapter after a
                // refresh.
                adapter = new CapitalAdapter(getActivity(), new CapitalItemHolder(status), listView);
                adapter.setHandler(handler);
                ApiRequest call = new ApiRequest(productUrl, adapter);
                call.addParam("status", status)
                        .addParam("userId", application.getCurrentUserId().toString());
                call.addParam("pageSize", MAX_PAGE_SIZE);
                addRequest(call);
                // Runs right after the request is queued, not when its response arrives.
                listView.onRefreshComplete();
            }
        });
    }

    /**
     * Returns null until onStart has run once.
     */
    public CapitalAdapter getAdapter() {
        return this.adapter;
    }

}
