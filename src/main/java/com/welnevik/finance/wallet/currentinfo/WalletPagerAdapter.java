/*
 * Pager adapter that serves fragment i and title i from two lists held by reference. The page
 * count comes from the fragment list.
 */
package com.welnevik.finance.wallet.currentinfo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class WalletPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private  List<String> titles ;
    public WalletPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }
    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // titles must be at least as long as fragments, or this throws IndexOutOfBoundsException
        // for the extra pages.
        return titles.get(position);
    }
}
