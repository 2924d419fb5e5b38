/*
 * Shows one paged list of credit records, filtered by an isExchange flag taken from the fragment
 * arguments. onCreateView inflates or reuses the root view and wires an XRecyclerView:
 * pull-to-refresh reloads page 1 and load-more asks for the next page. A first-page response
 * builds a fresh IntegralAdapter that handles the whole result. Later pages reuse that adapter,
 * parsing and appending their items. Both paths share pageIndex and send it with a fixed page size
 * of 20.
 */
package com.welnevik.finance.integrate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.welnevik.finance.R;
import com.welnevik.finance.base.BaseFragment;
import com.welnevik.finance.base.RequestCallback;
import com.welnevik.finance.entity.Integral;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.utils.ApiRequest;
import com.welnevik.finance.utils.RecyclerViewUtils;
import com.welnevik.finance.xrecyclerview.XRecyclerView;

import java.util.List;

public class IntegralListFragment extends BaseFragment{
    protected XRecyclerView recyclerView;
    /**
     * Holds the "name" argument, "false" or "true" as text. It is sent as isExchange and appended
     * to the page name.
     */
    private String exchangeFlag;
    private String apiUrl = "https://203.0.113.1:8018/api/credit/list";
    private static final int PAGE_SIZE = 20;
    private int pageIndex;
    private RequestCallback listAdapter;
    private IntegralAdapter integralAdapter;
    private boolean loaded;
    private Activity hostActivity;
    private Context hostContext;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached across view recreation. Detaching it from any old parent is
        // needed because adding a view that already has a parent throws.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.commonrecycler_layout, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        hostActivity = getActivity();
        hostContext = getContext();
        if (exchangeFlag == null && getArguments() != null) {
            // a fragment recreated by the system gets its arguments back without setArguments
            exchangeFlag = getArguments().getString("name");
        }
        recyclerView = RecyclerViewUtils.initXRecyclerView(rootView, R.id.listView, hostContext);
        // Page 1 is requested every time the view is created, including when the cached root view
        // is reused.
        loadFirstPage();
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadFirstPage();
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        return rootView;
    }
    @Override
    protected String getPageName() {
        // Appending the flag gives the two instances of this fragment different names: the
        // canonical class name followed by "false" or "true".
        return getClass().getCanonicalName() + exchangeFlag;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Reading the flag here covers fragments created in code, and onCreateView covers restored
        // ones. args must not be null.
        exchangeFlag = args.getString("name");
    }
    private void loadFirstPage() {
        // A refresh resets to page 1, and its response replaces the adapter entirely rather than
        // clearing the old one.
        pageIndex = 1;
        ApiRequest request = new ApiRequest(apiUrl, new Response.Listener() {
            @Override
            public void onResponse(Object object) {
                handleResponse((ResultData) object);
            }
            public void handleResponse(ResultData result) {
                if (result != null && recyclerView != null) { // 页面已销毁（onDestroy）后到达的回复不再处理
                    integralAdapter = new IntegralAdapter(result,recyclerView,hostContext,hostActivity);
                    integralAdapter.handleResult(result);
                    recyclerView.refreshComplete();
                }
            }
        });
        request.addParam("isExchange", exchangeFlag)
                .addParam("userId", application.getCurrentUserId().toString());
        request.addParam("currentPage", String.valueOf(pageIndex));
        request.addParam("pageSize", String.valueOf(PAGE_SIZE));
        addRequest(request);
    }

    private void loadNextPage() {
        // pageIndex is incremented before the request is built, so the first load-more after page
        // 1 sends currentPage 2.
        pageIndex++;
        ApiRequest request = new ApiRequest(apiUrl, new Response.Listener() {
            @Override
            public void onResponse(Object object) {
                handleResponse((ResultData) object);
            }
            public void handleResponse(ResultData result) {
                if (result != null && recyclerView != null) {
                    // Needs integralAdapter to have been created by an earlier first-page
                    // response. Parsed items are appended and the whole list is redrawn.
                    List<Integral> contents = integralAdapter.parseData(result);
                    integralAdapter.addItems(contents);
                    integralAdapter.notifyDataSetChanged();
                    recyclerView.loadMoreComplete();
                }
            }
        });
        request.addParam("isExchange",exchangeFlag)
                .addParam("userId", application.getCurrentUserId().toString());
        request.addParam("currentPage", String.valueOf(pageIndex));
        request.addParam("pageSize", String.valueOf(PAGE_SIZE));
        addRequest(request);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        recyclerView = null;
        System.gc();
    }

}
