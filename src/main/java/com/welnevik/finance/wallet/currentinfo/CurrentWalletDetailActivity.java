/*
 * Tabbed screen of wallet transaction history. While it sets up its back view, it registers four
 * tab titles and four WalletDetailFragment pages and then builds the pager adapter. Each page is
 * configured through a Bundle whose walletStatus and walletType become the status and type filters
 * of that page's request.
 */
package com.welnevik.finance.wallet.currentinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;

import com.welnevik.finance.R;
import com.welnevik.finance.ui.CommonTabFragmentActivity;

import java.util.List;

public class CurrentWalletDetailActivity extends CommonTabFragmentActivity implements ViewPager.OnPageChangeListener{
    private PagerTabStrip pagerTabStrip;
    private List<Fragment> fragments;
    private List<String> titles;
    private ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.current_wallet_detail_activity);
        initBackView();
        setTitleText("钱包明细");
    }

    @Override
    protected void initBackView() {
        super.initBackView();
        // Titles are added in the same order as the fragments configured below. The first title
        // goes with the all/all page and the fourth with the decrease page.
        addTab("全部");
        addTab("本金");
        addTab("收益");
        addTab("提现");
        Bundle bundle = new Bundle();
        // walletName is used only to build the fragment's page name, so it may differ from the
        // filter values.
        bundle.putCharSequence("walletStatus", "all");
        bundle.putCharSequence("walletType", "all");
        bundle.putCharSequence("walletName", "all");
        WalletDetailFragment fragment1 = new WalletDetailFragment();
        fragment1.setArguments(bundle);
        addFragment(fragment1);

        Bundle bundle2 = new Bundle();
        bundle2.putCharSequence("walletStatus", "all");
        bundle2.putCharSequence("walletType", "corpus");
        bundle2.putCharSequence("walletName", "corpus");
        WalletDetailFragment fragment2 = new WalletDetailFragment();
        fragment2.setArguments(bundle2);
        addFragment(fragment2);

        Bundle bundle3 = new Bundle();
        bundle3.putCharSequence("walletStatus", "all");
        bundle3.putCharSequence("walletType", "profit");
        bundle3.putCharSequence("walletName", "profit");
        WalletDetailFragment fragment3 = new WalletDetailFragment();
        fragment3.setArguments(bundle3);
        addFragment(fragment3);

        Bundle bundle4 = new Bundle();
        // This page filters by status "decrease" and leaves type at "all". The two pages before it
        // do the reverse and filter by type.
        bundle4.putCharSequence("walletStatus", "decrease");
        bundle4.putCharSequence("walletType", "all");
        bundle4.putCharSequence("walletName", "decrease");
        WalletDetailFragment fragment4 = new WalletDetailFragment();
        fragment4.setArguments(bundle4);
        addFragment(fragment4);

        // Runs only after all four titles and fragments are registered.
        setupAdapter();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
