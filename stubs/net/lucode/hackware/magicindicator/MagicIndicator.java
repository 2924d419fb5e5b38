// Stand-in for hackware MagicIndicator (net.lucode.hackware.magicindicator.MagicIndicator): a tab strip of titles bound to a ViewPager.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MagicIndicator extends LinearLayout {

    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#FF6A4D");

    private final List<TextView> tabs = new ArrayList<>();
    private ViewPager pager;
    private int selected = -1;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public MagicIndicator(Context context) {
        this(context, null);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Shows one tab per title; tapping a tab switches the pager, and the tabs follow the pager. */
    public void setup(ViewPager viewPager, List<String> titles) {
        // The library's MagicIndicator has no such method; it draws through a navigator passed to
        // setNavigator and follows a pager bound by ViewPagerHelper, while this stub builds
        // fixed-colour text tabs itself.
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
        }
        pager = viewPager;
        removeAllViews();
        tabs.clear();
        selected = -1;
        if (titles != null) {
            for (int i = 0; i < titles.size(); i++) {
                final int index = i;
                TextView tab = new TextView(getContext());
                tab.setText(titles.get(i));
                tab.setGravity(Gravity.CENTER);
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tab.setTextColor(COLOR_NORMAL);
                tab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pager != null) {
                            pager.setCurrentItem(index);
                        }
                        select(index);
                    }
                });
                addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
                tabs.add(tab);
            }
        }
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
            select(pager.getCurrentItem());
        } else {
            select(0);
        }
    }

    public int getSelectedIndex() {
        return selected;
    }

    private void select(int position) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        selected = position;
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = tabs.get(i);
            boolean on = i == position;
            tab.setSelected(on);
            tab.setTextColor(on ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}
