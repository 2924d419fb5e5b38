/*
 * Hosts the credits screen: two tabs, each backed by an IntegralListFragment. The first tab lists
 * earned credits (flag "false") and the second lists exchanged credits (flag "true"). Tabs and
 * fragments are registered inside initBackView, which onCreate calls after setting the layout, so
 * tab order and fragment order match. A rule link opens a popup showing the credit rules, and the
 * page-change callbacks do nothing.
 */
package com.welnevik.finance.integrate;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.ui.CommonTabFragmentActivity;
import com.welnevik.finance.ui.TopPopupWindow;

//积分
public class IntegrationActivity extends CommonTabFragmentActivity implements ViewPager.OnPageChangeListener {

    /**
     * IntegralAdapter looks up this same totalCredit id and writes the total into it when a list
     * page arrives.
     */
    private TextView totalCreditView;
    private TextView interestRuleView;
    private TextView titleView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.integrate_layout);
        initBackView();
        setBackText("积分");
        totalCreditView = findViewById(R.id.totalCredit);
        interestRuleView = findViewById(R.id.interestRule);
        interestRuleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopPopupWindow.create(IntegrationActivity.this, R.layout.integrate_rule_layout);
            }
        });
    }

    @Override
    protected void initBackView() {
        super.initBackView();
        addTab("获得的积分");
        addTab("已兑换");

        Bundle bundle1 = new Bundle();
        // The flag is stored with putCharSequence but read back with getString in the fragment.
        // This works because the stored object is a String literal.
        bundle1.putCharSequence("name", "false");
        IntegralListFragment fragment1 = new IntegralListFragment();
        fragment1.setArguments(bundle1);
        addFragment(fragment1);

        Bundle bundle2 = new Bundle();
        bundle2.putCharSequence("name", "true");
        IntegralListFragment fragment2 = new IntegralListFragment();
        fragment2.setArguments(bundle2);
        addFragment(fragment2);

        // Runs only after both tab and fragment pairs are registered, in matching order.
        setupAdapter();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
