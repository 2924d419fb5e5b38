/*
 * Wires InfoFragment to its views. bind looks up the tab indicator, pager and refresh layout by id
 * and stores them in the fragment's fields, then gives four click areas listeners that call the
 * fragment's onViewClicked. Each listener is a DebouncingOnClickListener, which drops rapid repeat
 * clicks. unbind clears the stored view references when the fragment's view goes away.
 */
package com.welnevik.finance.ui;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnevik.finance.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class InfoFragment$$ViewBinder<T extends com.welnevik.finance.ui.InfoFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the id is absent, and castView
        // converts the found view to the target field's type.
        view = finder.findRequiredView(source, R.id.magic_indicator, "field 'magicIndicator'");
        target.magicIndicator = finder.castView(view, R.id.magic_indicator, "field 'magicIndicator'");
        view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.swipeRefresh, "field 'swiptLayout'");
        target.swiptLayout = finder.castView(view, R.id.swipeRefresh, "field 'swiptLayout'");
        // Each of the four click areas gets its own listener, and all of them pass the clicked
        // view to onViewClicked, whose id picks the action.
        view = finder.findRequiredView(source, R.id.ll_operation, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View clicked
            ) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_media, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View clicked
            ) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_invate_friend, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View clicked
            ) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_notice, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View clicked
            ) {
                target.onViewClicked(clicked);
            }
        });
    }

    /**
     * Only the three field references are cleared; the click listeners stay attached to their
     * views.
     */
    @Override public void unbind(T target) {
        target.magicIndicator = null;
        target.viewPager = null;
        target.swiptLayout = null;
    }
}
