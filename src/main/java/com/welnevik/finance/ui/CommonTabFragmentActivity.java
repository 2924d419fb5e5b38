/*
 * Tab page that pairs RadioButtons in a RadioGroup with fragments in a CustomerViewPager.
 * Subclasses call initBackView, then addTab and addFragment in matching order, then setupAdapter,
 * which checks tab 0. Checking a tab moves the pager to the position equal to its id. In one
 * transaction it also recolors every button and shows the matching fragment while hiding the rest.
 */
package com.welnevik.finance.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welnevik.finance.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 带ViewPager的FragmentActivity
 */
public class CommonTabFragmentActivity extends FragmentHeadMenuActivity {

	private RadioGroup tabGroup = null;
	private CustomerViewPager viewPager;
	private TabPagerAdapter pagerAdapter = null;
	private HorizontalScrollView scrollView;

	protected List<Fragment> fragments = new ArrayList<Fragment>();
	protected List<RadioButton> tabButtons = new ArrayList<RadioButton>();

	/**
	 * Each tab's view id is its index, so three addTab calls give ids 0, 1 and 2, and checkedId
	 * serves as both the pager position and the list index.
	 */
	private int nextTabId = 0;

	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initBackView() {
		super.initBackView();
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		// tabGroup and viewPager are assigned only here, so addTab, setupAdapter and selectTab
		// need initBackView to have run.
		tabGroup = super.findViewById(R.id.rgChannel);
		viewPager = super.findViewById(R.id.vpNewsList);
		tabGroup.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				viewPager.setCurrentItem(checkedId);
				RadioButton tmpButton;
				// a transaction commits once: begin a fresh one for this change and commit it below
				fragmentTransaction = fragmentManager.beginTransaction();

				// Assumes tabButtons and fragments have the same size and order; a button with no
				// fragment at the same index makes fragments.get throw.
				for (int i = 0; i < tabButtons.size(); i++){
					if (i == checkedId){
						tmpButton = tabButtons.get(i);
						tmpButton.setTextColor(getResources().getColor(R.color.new_one_text_color));
						fragmentTransaction.show(fragments.get(i));
					}
					else {
						tmpButton = tabButtons.get(i);
						tmpButton.setTextColor(getResources().getColor(R.color.new_two_text_color));
						fragmentTransaction.hide(fragments.get(i));
					}
				}
				fragmentTransaction.commitAllowingStateLoss();

			}
		});
	}

	protected void addTab(String name){
		RadioButton tabButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.tab_rb, null);
		tabButton.setId(nextTabId);
		tabButton.setText(name);

		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.weight = 1f;
		params.gravity = Gravity.CENTER;
		tabGroup.addView(tabButton, params);
		tabButtons.add(tabButton);
		nextTabId++;
	}

	protected void addFragment(Fragment fragment){
		fragments.add(fragment);
	}

	protected void setupAdapter(){
		pagerAdapter = new TabPagerAdapter(super.getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(pagerAdapter);
		// Checking 0 fires the listener, so the first tab is colored and shown right after the
		// adapter is set.
		tabGroup.check(0);
	}
	public List<RadioButton> getTabButtons(){
		return tabButtons;
	}

	/**
	 * Fragment切换事件
	 *
	 * @param index
	 */
	protected void selectTab(int index) {
		// Checks the button whose id is index, and through the listener this also moves the pager.
		tabGroup.check(index);
	}

	public static class TabPagerAdapter extends FragmentStatePagerAdapter {

		private FragmentManager fm;
		private List<Fragment> fragments;

		public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
			this.fm = fm;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}
}
