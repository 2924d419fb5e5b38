/*
 * Fragment with a two-tab pager of WonderfulFragment pages under a swipe-to-refresh layout, plus
 * four shortcut entries that open fixed web pages. onCreateView reuses one root view, binds views
 * by id, and builds the pager and the tab indicator. A pull on the refresh layout calls
 * loadActivityList on both pages. The spinner is switched through startRefreshing and
 * stopRefreshing, both of which post their change to the layout's queue.
 */
package com.welnevik.finance.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnevik.finance.R;
import com.welnevik.finance.adapter.FragmentListPagerAdapter;
import com.welnevik.finance.base.BaseFragment;
import com.welnevik.finance.utils.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class InfoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    private WonderfulFragment featuredFragment;
    private WonderfulFragment pastFragment;

    private static final String REPORT_URL = "https://203.0.113.10:8020/2018/report";
    private static final String NEWS_URL = "https://203.0.113.10:8020/notice/news";
    private static final String INVITATION_URL = "https://203.0.113.10:8020/2018/new-invitation?clickSource=android";
    private static final String NOTICE_URL = "https://203.0.113.10:8020/notice/list";

    @Bind(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.swipeRefresh)
    SwipeRefreshLayout swiptLayout;

    private static final String[] tabTitles = new String[]{
            "精彩活动", "往期活动"};

    private List<String> titles = Arrays.asList(tabTitles);
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept across view recreations: it is inflated once and detached from any
        // former parent, since a view can have only one parent and the container adds the returned
        // view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.info_fragment, null);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Bound on each creation and unbound in onDestroyView; initViews then builds fresh child
        // fragments and a fresh adapter every time the view is created.
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    private void initViews() {
        // The spinner is turned off only through stopRefreshing, which this class never calls
        // itself.
        startRefreshing();
        swiptLayout.setOnRefreshListener(this);
        List<Fragment> list = new ArrayList<Fragment>();
        featuredFragment = new WonderfulFragment();
        Bundle bundle = new Bundle();
        // The two pages differ only in this "tag" argument, 0 and 1, given in tabTitles order.
        bundle.putInt("tag", 0);
        featuredFragment.setArguments(bundle);

        pastFragment = new WonderfulFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("tag", 1);
        pastFragment.setArguments(bundle1);

        list.add(featuredFragment);
        list.add(pastFragment);
        // A limit of 2 covers both pages, so neither page's view is destroyed when swiping between
        // them, and onRefresh reaches both.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentListPagerAdapter(getChildFragmentManager(), list));
        AppUtils.setupTabIndicator(getActivity(), titles, viewPager, magicIndicator);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.ll_notice, R.id.ll_invate_friend, R.id.ll_media, R.id.ll_operation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_notice:
                openUrl(NOTICE_URL);
                break;
            case R.id.ll_invate_friend:
                openUrl(INVITATION_URL);
                break;
            case R.id.ll_media:
                openUrl(NEWS_URL);
                break;
            case R.id.ll_operation:
                openUrl(REPORT_URL);
                break;
            default:
                break;
        }
    }

        /**
         * Passes the address to WebViewActivity under the "url" extra key.
         */
        public void openUrl(String url) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }

    /**
     * 开始刷新
     */
    public void startRefreshing() {
        // setRefreshing is posted so it runs after the view's current pass, e.g. after first
        // layout when called from initViews. isRefreshing is read now, so two calls made before
        // the post runs both queue a change.
        if(!swiptLayout.isRefreshing()) {
            swiptLayout.post(new Runnable() {
                @Override
                public void run() {
                    swiptLayout.setRefreshing(true);
                }
            });
        }
    }

    /**
     * 停止刷新
     */
    public void stopRefreshing() {
        if(swiptLayout.isRefreshing()) {
            swiptLayout.post(new Runnable() {
                @Override
                public void run() {
                    swiptLayout.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
       if(featuredFragment!=null) {
           featuredFragment.loadActivityList();
       }else{
           Log.e("wonderfulFragment1","null");
       }

       if(pastFragment!=null) {
           pastFragment.loadActivityList();
       }

    }
}
