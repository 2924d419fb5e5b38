/*
 * Feeds a ViewPager four fragments taken from a caller-supplied list, giving each a "status"
 * argument from statusTitles at its position. Fragments are shown when instantiated and only
 * hidden when the pager drops them. They therefore stay attached to the FragmentManager passed in
 * and keep their state.
 */
package com.welnevik.finance.productversiontwo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class ProductPagerAdapter extends FragmentPagerAdapter {

    /**
     * fragment集合
     */
    public List<Fragment> fragments;

    /**
     * fragmentManager
     */
    public FragmentManager fragmentManager;

    /**
     * Fragment总数
     */
    private final int PAGE_COUNT = 4;

    /**
     * Status strings indexed by position, sent as the "status" argument and used as page titles;
     * there must be at least PAGE_COUNT of them.
     */
    public String[] statusTitles = {"销售中", "已兑付", "售完", "待上架"};

    public ProductPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // fragments must hold at least PAGE_COUNT items; the fragment's argument Bundle is
        // replaced with one holding only the status.
        Fragment fragment = fragments.get(position);
        Bundle data = new Bundle();
        data.putString("status", statusTitles[position]);
        fragment.setArguments(data);

        return fragment;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return statusTitles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        // The base class attaches or reuses the fragment; it is then shown again in case
        // destroyItem had hidden it.
        Fragment fragment = (Fragment)super.instantiateItem(viewGroup, position);
        fragmentManager.beginTransaction().show(fragment).commit();

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The base destroyItem is not called, so the fragment is hidden rather than detached, and
        // its view and data survive.
        Fragment fragment = fragments.get(position);
        fragmentManager.beginTransaction().hide(fragment).commit();
    }

}
