/*
 * Supplies a fixed list of fragments to FragmentPagerAdapter, returning the fragment at each page
 * index and the list size as the page count.
 */
package com.welnevik.finance.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int pos) {
        return fragments.get(pos);
    }

    @Override
    public int getCount() {
        // A null list reports zero pages instead of failing.
        return (fragments == null) ? 0 : fragments.size();
    }
}
