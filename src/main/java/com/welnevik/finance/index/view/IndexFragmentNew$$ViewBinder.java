/*
 * Connects IndexFragmentNew's annotated fields and its one click handler to the views of an
 * inflated layout. bind looks up each required view in source by resource id and casts it into the
 * matching field. For seven of those views it also attaches a debouncing listener that forwards to
 * target.onViewClicked, which tells the views apart by their id. Four of the seven only get a
 * listener and have no field. unbind runs after bind and nulls the twelve fields again, but leaves
 * the listeners on the views.
 */
package com.welnevik.finance.index.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.welnevik.finance.R;
import com.welnevik.library.customview.MySwipeRefreshLayout;
import com.welnevik.library.customview.SmartImageView;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * T is bounded by IndexFragmentNew, so the package-visible fields and onViewClicked it writes to
 * are reachable from this class in the same package.
 */
public class IndexFragmentNew$$ViewBinder<T extends IndexFragmentNew> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // This id backs both a field and a click, so one lookup serves both the cast and the
        // listener.
        view = (View) finder.findRequiredView(source, R.id.ll_know_more, "field 'llKnowMore' and method 'onViewClicked'");
        target.llKnowMore = (AutoLinearLayout) finder.castView(view, R.id.ll_know_more, "field 'llKnowMore'");
        // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, so a
        // double tap does not open two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_invate_friend, "field 'llInviteFriend' and method 'onViewClicked'");
        target.llInviteFriend = (AutoLinearLayout) finder.castView(view, R.id.ll_invate_friend, "field 'llInviteFriend'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These ids are bound as fields only and get no listener.
        view = (View) finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
        target.scrollView = (ScrollView) finder.castView(view, R.id.scroll_view, "field 'scrollView'");
        view = (View) finder.findRequiredView(source, R.id.recycle_view, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.recycle_view, "field 'recyclerView'");
        view = (View) finder.findRequiredView(source, R.id.convenientBannerr, "field 'convenientBanner'");
        target.convenientBanner = (ConvenientBanner) finder.castView(view, R.id.convenientBannerr, "field 'convenientBanner'");
        view = (View) finder.findRequiredView(source, R.id.blank_bannerr, "field 'blankBanner'");
        target.blankBanner = (SmartImageView) finder.castView(view, R.id.blank_bannerr, "field 'blankBanner'");
        view = (View) finder.findRequiredView(source, R.id.swipeRefreshh, "field 'refreshLayout'");
        target.refreshLayout = (MySwipeRefreshLayout) finder.castView(view, R.id.swipeRefreshh, "field 'refreshLayout'");
        view = (View) finder.findRequiredView(source, R.id.auto_textt, "field 'mAutoTextView'");
        target.mAutoTextView = (TextSwitcher) finder.castView(view, R.id.auto_textt, "field 'mAutoTextView'");
        view = (View) finder.findRequiredView(source, R.id.noticee, "field 'notice'");
        target.notice = (LinearLayout) finder.castView(view, R.id.noticee, "field 'notice'");
        view = (View) finder.findRequiredView(source, R.id.iv_status, "field 'ivStatus' and method 'onViewClicked'");
        target.ivStatus = (ImageView) finder.castView(view, R.id.iv_status, "field 'ivStatus'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_not_data, "field 'llNotData'");
        target.llNotData = (LinearLayout) finder.castView(view, R.id.ll_not_data, "field 'llNotData'");
        view = (View) finder.findRequiredView(source, R.id.ll_not_net, "field 'llNotNet'");
        target.llNotNet = (LinearLayout) finder.castView(view, R.id.ll_not_net, "field 'llNotNet'");
        // The remaining four ids only receive click listeners; the fragment holds no field for
        // them.
        view = (View) finder.findRequiredView(source, R.id.ll_know_welnevik, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_safe, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_new_hand, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_invate, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.llKnowMore = null;
        target.llInviteFriend = null;
        target.scrollView = null;
        target.recyclerView = null;
        target.convenientBanner = null;
        target.blankBanner = null;
        target.refreshLayout = null;
        target.mAutoTextView = null;
        target.notice = null;
        target.ivStatus = null;
        target.llNotData = null;
        target.llNotNet = null;
    }
}
