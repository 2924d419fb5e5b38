/*
 * Takes the activity's tab indicator and pager from the content layout by id; both are required,
 * and a missing one fails with the named field. unbind nulls both fields again.
 */
package com.welnevik.finance.welfare;

import android.view.View;

import butterknife.ButterKnife;

import com.welnevik.finance.R;

public class WelfareNewActivity$$ViewBinder<T extends WelfareNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.magic_indicator, "field 'magicIndicator'");
    target.magicIndicator = finder.castView(view, R.id.magic_indicator, "field 'magicIndicator'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.magicIndicator = null;
    target.viewPager = null;
  }
}
