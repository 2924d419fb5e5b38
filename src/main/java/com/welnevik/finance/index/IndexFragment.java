/*
 * Shows the banner list page with pull-to-refresh: each load builds a fresh adapter and request,
 * and tapping a row opens its url in WebViewActivity.
 */
package com.welnevik.finance.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welnevik.finance.R;
import com.welnevik.finance.base.BaseFragment;
import com.welnevik.finance.ui.WebViewActivity;
import com.welnevik.finance.utils.ApiRequest;

/**
 * 灯塔页面Fragment
 */
public class IndexFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private ApiRequest dataLoader;
    protected ListView listView;
    private boolean loading;
    private String bannerUrl = "https://203.0.113.1:8018/api/banner/list";
    private SwipeRefreshLayout refreshLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.index, container, false);
        refreshLayout = rootView.findViewById(R.id.srl_index_refresh);
        refreshLayout.setOnRefreshListener(this);
        setTitle("灯塔");
        hideBackButtons();
        listView = rootView.findViewById(R.id.listView);
        // listView must be found before loadBanners runs, because that method hands it to the new
        // adapter.
        loadBanners();
        initViews();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BannerItem item = (BannerItem) parent.getItemAtPosition(position);
                // A url of "#" marks a banner with no target, so the tap is ignored; a null url is
                // not equal to "#" and still opens the page.
                if (!"#".equals(item.getUrl())) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("url", item.getUrl());
                    startActivity(intent);
                }
            }
        });

        return rootView;
    }

    /**
     * Every call, whether first load or refresh, replaces dataLoader and the adapter instead of
     * reusing them, then queues the request through addRequest.
     */
    private void loadBanners() {
        BannerAdapter adapter = new BannerAdapter(getActivity(), new BannerViewHolder(), listView);
        dataLoader = new ApiRequest(bannerUrl, adapter);
        addRequest(dataLoader);
        // Posting to the main thread's Handler stops the refresh spinner on the next message loop
        // turn, right after the request is queued rather than when its response arrives.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    public void initViews() {
    }

    @Override
    public void onRefresh() {
        loadBanners();
    }
}
