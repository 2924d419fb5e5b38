/*
 * Hosts two coupon lists in a swiping pager, usable first and expired second, and fills both from
 * one request. onCreate binds the views, builds the pager and its fragments in initBackView, then
 * starts loadCoupons. That order matters because the response hands its lists to usedFragment and
 * loseFragment, which only initBackView sets. The response is split by status into two lists owned
 * here and passed by reference, so each fragment's adapter shows these same list objects.
 * WelfareUsedFragment calls loadCoupons again after a successful claim.
 */
package com.welnevik.finance.welfare;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.welnevik.finance.R;
import com.welnevik.finance.adapter.FragmentListPagerAdapter;
import com.welnevik.finance.entity.Coupons;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.ui.BaseFragmentActivity;
import com.welnevik.finance.utils.ApiRequest;
import com.welnevik.finance.utils.AppUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class WelfareNewActivity extends BaseFragmentActivity {

	@Bind(R.id.magic_indicator)
	MagicIndicator magicIndicator;
	@Bind(R.id.view_pager)
	ViewPager viewPager;
	/**
	 * The order matches the pager positions: 0 holds the usable tab and 1 the expired tab.
	 */
	private static final String[] TAB_TITLES = { "未使用", "已失效" };
	private List<String> tabTitles = Arrays.asList(TAB_TITLES);
	private String couponListUrl = "https://203.0.113.1:8018/api/coupon/list";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invate_friend_activity);
		ButterKnife.bind(this);
		initBackView();
		loadCoupons();
		initEmpty();
	}

	@Override
	protected void initBackView() {
		super.initBackView();
		setTitleText("我的福利");

    	List<Fragment> fragments = new ArrayList<>();
    	// after a recreation the pager shows the pages restored under its tags: the coupons go to those
    	Fragment used = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
    	Fragment lose = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1");
    	// The casts assume the restored tags hold these fragment types at positions 0 and 1, so
    	// TAB_TITLES, the list order and these tags must stay in step.
    	fragments.add(usedFragment = used != null ? (WelfareUsedFragment) used : new WelfareUsedFragment());
    	fragments.add(loseFragment = lose != null ? (WelfareLoseFragment) lose : new WelfareLoseFragment());
    	
    	// With only two pages, a limit of 2 keeps both fragments and their views alive while the
    	// user swipes.
    	viewPager.setOffscreenPageLimit(2);
    	viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(),fragments));

    	AppUtils.setupTabIndicator(this, tabTitles, viewPager, magicIndicator);
	}
	 
	private WelfareUsedFragment usedFragment ;
	
	private WelfareLoseFragment loseFragment ;
	
	private void initEmpty() {
	}

	/**
	 * Refilled in place on every load rather than replaced, so the fragments' adapters, which hold
	 * these same list objects, show the new content once setCoupons notifies them.
	 */
	private List<Coupons> usableCoupons = new ArrayList<> ();//未使用：0
	private List<Coupons> expiredCoupons = new ArrayList<> ();

	public void loadCoupons() {
        showLoading();
        ApiRequest request = new ApiRequest(couponListUrl, new Response.Listener<ResultData>() {
            @Override
            public void onResponse(ResultData resultData) {
                parseCoupons(resultData);

            }

			public void parseCoupons(ResultData resultData) {
				if (resultData.getData() != null) {
            		Map<String,Object> map = (Map<String,Object>) resultData.getData();
            		if(map != null){
            			Object couponObjects = map.get("coupons");
    					// Turns the loosely typed "coupons" value back into JSON and reads it as a
    					// typed list, converting the generic objects from the response into
    					// Coupons.
    					List<Coupons> couponList = gson.fromJson(gson.toJson(couponObjects), new TypeToken<List<Coupons>>(){}.getType());
                		usableCoupons.clear();
                		expiredCoupons.clear();
						for (int i = 0; i < couponList.size(); i++) {
							// Status "0" is usable and every other value counts as expired; for
							// example, statuses 0, 1, 0 give two usable coupons and one expired.
							if(couponList.get(i).getStatus().equals("0")){
                				usableCoupons.add(couponList.get(i));
                			}else{
                				expiredCoupons.add(couponList.get(i));
                			}
                		}
						if (usedFragment != null) {
							usedFragment.setCoupons(usableCoupons);
						}

						if (loseFragment != null) {
							loseFragment.setCoupons(expiredCoupons);
						}
					}
				}
				// Sits outside the data checks, so a response without data still hides the loading
				// indicator.
				hideLoading();
			}});
        request.addParam("userId", String.valueOf(app.getCurrentUserId()));
        addRequest(request);

    }

}
