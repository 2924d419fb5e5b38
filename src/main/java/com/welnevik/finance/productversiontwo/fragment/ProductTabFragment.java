/*
 * Builds a tab strip over a ViewPager of four ProductListFragment pages. initData creates the
 * fragments and a ProductPagerAdapter on the child FragmentManager. bindData then attaches the
 * adapter, links the TabLayout, gives every tab a custom TextView and restyles tabs as the
 * selection changes. Tab text comes from tabTitles here, while the status each page requests comes
 * from the adapter's statusTitles at the same index. adjustTabPadding then resets tab spacing
 * after layout through reflection.
 */
package com.welnevik.finance.productversiontwo.fragment;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.Overhand.ScreenUtil;
import com.welnevik.finance.databinding.ProductFrgBinding;
import com.welnevik.finance.utils.AppUtils;
import com.welnevik.finance.utils.ColorUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ProductTabFragment extends Fragment{

    /**
     * 当前Fragment绑定的xml
     */
    private ProductFrgBinding binding;
    /**
     * 布局文件
     */
    private View rootView;
    /**
     * 上下文对象
     */
    private Context context;
    /**
     * 选中字号
     */
    private static final int SELECTED_TEXT_SIZE = 16;
    /**
     * 未选中字号
     */
    private static final int UNSELECTED_TEXT_SIZE = 12;
    /**
     * tab栏TextView
     */
    private TextView tabTextView;
    /**
     * 标签数据
     */
    public final String[] tabTitles = {"热卖中", "兑付中", "已售完", "预售中"};

    private Handler handler;
    /**
     * 与viewPager联动的tab
     */
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * adapter
     */
    private ProductPagerAdapter adapter;
    /**
     * 放置listFragment集合
     */
    private List<Fragment> fragments;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.product_frg, viewGroup, false);
        rootView = binding.getRoot();
        setupTabs();
        return rootView;
    }

    /**
     * 初始化tabs
     */
    private void setupTabs() {
        // 初始化
        initData();
        // 数据绑定
        bindData();
        // 查找事件
        searchEvent();
    }

    /**
     * 初始化
     */
    private void initData() {
        handler = new Handler();
        context = getContext();
        viewPager = binding.viewPager;
        tabLayout = binding.viewPagerTab;
        fragments = new ArrayList<>();
        // Four pages, matching ProductPagerAdapter's PAGE_COUNT and the four entries of tabTitles
        // and statusTitles.
        for (int i = 1; i <= 4; i++) {
            ProductListFragment productListFragment = ProductListFragment.newInstance(i);
            fragments.add(productListFragment);
        }
        // The child FragmentManager ties the pages to this fragment's lifecycle, and the adapter
        // shows and hides them through it.
        adapter = new ProductPagerAdapter(getChildFragmentManager(), fragments);
    }

    /**
     * 数据绑定
     */
    private void bindData() {
        // The adapter must be set before setupWithViewPager, which builds the tabs from it; only
        // then does getTabCount report four tabs.
        viewPager.setAdapter(adapter);
        // 固定tab
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // 设置tab字体颜色
        tabLayout.setTabTextColors(ColorUtils.getColor(context, R.color.new_two_text_color), ColorUtils.getColor(context, R.color.new_one_text_color));
        // 底部游标颜色
        tabLayout.setSelectedTabIndicatorColor(ColorUtils.getColor(context, R.color.new_dark_blue_color));
        // 关联ViewPager
        tabLayout.setupWithViewPager(viewPager);

        // 设置tab自定义布局
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabTextView = new TextView(context);
            // The tab selected when the strip is built gets the selected color and size;
            // setTextSize takes sp units, so 16 and 12 are sp values.
            if (tabLayout.getTabAt(i) == null || !tabLayout.getTabAt(i).isSelected()) {
                // 设置tab字体颜色
                tabTextView.setTextColor(ColorUtils.getColor(context, R.color.new_two_text_color));
                tabTextView.setTextSize(UNSELECTED_TEXT_SIZE);
            } else {
                // 设置tab字体颜色
                tabTextView.setTextColor(ColorUtils.getColor(context, R.color.new_one_text_color));
                // 设置tab字体大小
                tabTextView.setTextSize(SELECTED_TEXT_SIZE);
            }
            // The custom view replaces the default tab view, so the shown text comes from
            // tabTitles rather than the adapter's getPageTitle.
            tabLayout.getTabAt(i).setCustomView(tabTextView);

            tabTextView.setGravity(Gravity.CENTER);
            tabTextView.setText(tabTitles[i]);
        }
        // 添加tab选中监听
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selection changes restyle the custom TextView, swapping between the two colors
                // and text sizes used when the tabs were built.
                updateTabView(tab, R.color.new_one_text_color, SELECTED_TEXT_SIZE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabView(tab, R.color.new_two_text_color, UNSELECTED_TEXT_SIZE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        adjustTabPadding(tabLayout);
    }

    /**
     * 查找事件
     */
    private void searchEvent() {

    }

    private void updateTabView(TabLayout.Tab tab, int colorRes, int textSize) {
        // Tabs without a custom view are skipped; the text is reset from tabTitles by the tab's
        // position.
        TextView textView = (TextView)tab.getCustomView();
        if (textView != null) {
            textView.setTextSize(textSize);
            textView.setText(tabTitles[tab.getPosition()]);
            textView.setTextColor(ColorUtils.getColor(context, colorRes));
        }
    }

    /**
     * 动态设置tab间距
     * @param tab
     */
    public void adjustTabPadding(final TabLayout tab) {
        // Posted to the view's queue so it runs once the TabLayout has been laid out and its tab
        // views exist.
        tab.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The TabLayout's first child is taken as the strip holding one view per tab.
                    LinearLayout linearLayout = (LinearLayout)tab.getChildAt(0);
                    AppUtils.dpToPx(tab.getContext(), 15.0);
                    for (int i = 0; i < linearLayout.getChildCount(); i++) {
                        View view = linearLayout.getChildAt(i);
                        // Reads a private field named textView from each tab view by reflection.
                        // If a class lacks it, NoSuchFieldException leaves the loop and the
                        // remaining tabs keep their spacing.
                        Field textViewField = view.getClass().getDeclaredField("textView");
                        textViewField.setAccessible(true);
                        TextView textView = (TextView)textViewField.get(view);

                        // Clears the tab view's own padding, so only the margins set below
                        // determine the spacing.
                        view.setPadding(0,0,0,0);

                        int width = 0;
                        width = textView.getWidth();
                        if (width == 0) {
                            textView.measure(0, 0);
                            width = textView.getMeasuredWidth();
                        }

                        int[] screenSize = ScreenUtil.getScreenSize(context);

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
                        // Both margins are an integer share of the first value from
                        // ScreenUtil.getScreenSize; for example 1080 / 28 = 38 pixels on each
                        // side.
                        params.leftMargin = screenSize[0] / 28;
                        params.rightMargin = screenSize[0] / 28;

                        // Setting the params again requests a new layout with the margins applied.
                        view.setLayoutParams(params);
                        view.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
