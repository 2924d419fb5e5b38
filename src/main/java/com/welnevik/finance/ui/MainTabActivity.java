/*
 * Hosts the app's four main tabs in a FragmentTabHost, where each tab pairs a fragment class with
 * an icon and a title, and the title doubles as the tab tag. onCreate builds the tabs and can open
 * a tab named by the "mainTab" intent extra. EventBus events with keys "002" and "003" only set
 * pending flags, and onResume turns those flags into a switch to the finance or mine tab. The back
 * key counts presses and exits the app on the second one; a tab change or resume resets the count.
 */
package com.welnevik.finance.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.welnevik.finance.R;
import com.welnevik.finance.constant.KeyValueItem;
import com.welnevik.finance.index.view.IndexFragmentNew;
import com.welnevik.finance.promotion.PromotionDialogFragment;
import com.welnevik.finance.productversiontwo.fragment.ProductTabFragment;
import android.support.v4.app.FragmentTabHost;
import com.welnevik.finance.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 应用主界面Activity
 *
 */
public class MainTabActivity extends BaseManagerActivity implements TabHost.OnTabChangeListener {
    private static final String TAG = "MainTabActivity";
    private PromotionDialogFragment promotionDialog;
    private View mainLayout;
    private FragmentTabHost tabHost;
    private LayoutInflater inflater;


    /**
     * tabFragments, tabIcons and tabTitles must keep the same length and order, because initTabs
     * loops over tabFragments.length and reads the other two arrays with the same index.
     */
    private Class[] tabFragments = new Class[]{
            IndexFragmentNew.class,
            ProductTabFragment.class,
            InfoFragment.class,
            MineFragment.class,
    };

    private int[] tabIcons = new int[]{R.drawable.tab_index_btn,
            R.drawable.tab_product_btn,
            R.drawable.tab_user_btn,
            R.drawable.tab_more_btn};
    /**
     * These titles are also the tab tags, so switchTab and the "mainTab" extra must pass one of
     * these exact strings.
     */
    private String[] tabTitles = {"首页", "理财", "资讯", "我的"};
    private int tabIndex;
    private String initialTab = null;
    /**
     * Reset in onResume and onTabChanged, so exiting takes two back presses with no tab change or
     * resume between them.
     */
    private int backPressCount = 0;
    /**
     * Set to 1 by onMessageEvent and cleared by the next onResume. If both flags are set, the
     * finance switch runs second and that tab ends up selected.
     */
    private int mineTabPending = 0;
    private int financeTabPending = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab_layout);
        //注册事件
        EventBus.getDefault().register(this);

        initialTab = getIntent().getStringExtra("mainTab");
        initTabs();
        // initTabs has to run before this check, because it assigns tabHost. An empty or missing
        // extra leaves the first tab selected.
        if (!StringUtils.isEmpty(initialTab)) {
            tabHost.onTabChanged(initialTab);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        backPressCount = 0;
        // 首次进入（引导页之后）弹出活动推广，关闭或开始后 firstLogin 置为 false
        if (getIntent().getBooleanExtra("firstLogin", false) && (promotionDialog == null || !promotionDialog.isAdded())) {
            promotionDialog = PromotionDialogFragment.newInstance(1);
            promotionDialog.show(getSupportFragmentManager(), "promotion");
        }
        if (mineTabPending != 0) {
            switchTab("我的");
            mineTabPending = 0;
        }
        if (financeTabPending != 0) {
            switchTab("理财");
            financeTabPending = 0;
        }
    }

    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets only the translucent-status bit and leaves the other window flags as they are.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initTabs() {
        inflater = LayoutInflater.from(this);
        mainLayout = findViewById(R.id.mainLayout);
        tabHost = findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        //config Tabs
        final int tabCount = tabFragments.length;
        for (int i = 0; i < tabCount; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i]).setIndicator(createTabIndicator(i));
            tabHost.addTab(tabSpec, tabFragments[i], null);
        }
        // At start only the first tab is current, so only it is coloured here. updateTabColors
        // handles every later change.
        TextView textView = tabHost.getTabWidget().getChildAt(0).findViewById(R.id.textview);
        textView.setTextColor(getResources().getColor(R.color.new_dark_blue_color));

        tabHost.setOnTabChangedListener(this);
        tabHost.getTabWidget().setDividerDrawable(android.R.color.transparent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private View createTabIndicator(int tabId) {
        View tabStripView = inflater.inflate(R.layout.tab_item_view, null);
        ImageView icon = tabStripView.findViewById(R.id.imageview);

        icon.setImageResource(this.tabIcons[tabId]);
        TextView textView = tabStripView.findViewById(R.id.textview);
        textView.setText(tabTitles[tabId]);
        return tabStripView;
    }

    @Override
    public void onTabChanged(String tag) {
        backPressCount = 0;
        tabHost.setCurrentTabByTag(tag);
        // Recolours all indicators after the switch, so the new current tab is the only one in
        // dark blue.
        updateTabColors(tabHost);
    }

    private void updateTabColors(final TabHost tabHost) {
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            View tab = tabHost.getTabWidget().getChildAt(i);
            TextView textView = tabHost.getTabWidget().getChildAt(i).findViewById(R.id.textview);
            if (tabHost.getCurrentTab() == i) {
                textView.setTextColor(getResources().getColor(R.color.new_dark_blue_color));
            } else {
                textView.setTextColor(getResources().getColor(R.color.warmGrey3));
            }
        }
    }


    /**
     * 按两次退出应用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isClear = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first press shows the hint and the second exits the app. Both return true, so
            // the default back handling never runs. Other keys return false.
            backPressCount++;
            showToast("再按一次将退出应用");
            if (backPressCount == 2) {
                app.exitApp();
            }
            isClear = true;

        }
        return isClear;
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    // Called when a KeyValueItem event is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyValueItem event) {
        //Handle Event
        if (event.getKey().equals("002")) {
            // Key "002" marks the finance tab and "003" the mine tab; other keys are ignored. The
            // switch is deferred until onResume instead of happening here.
            financeTabPending = 1;
        } else if (event.getKey().equals("003")) {
            mineTabPending = 1;
        }
    }


    /**
     * 切换主目录
     *
     * @param tabTag
     */
    public void switchTab(String tabTag) {
        // tabTag must match one of tabTitles.
        tabHost.onTabChanged(tabTag);
    }

}
