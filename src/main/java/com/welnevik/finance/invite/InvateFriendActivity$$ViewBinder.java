/*
 * Binds InvateFriendActivity's magic_indicator and view_pager views into its fields and clears
 * both fields on unbind. findRequiredView fails at bind time if either id is missing from the
 * layout. The activity triggers this through ButterKnife.bind.
 */
package com.welnevik.finance.invite;

import android.view.View;

import butterknife.ButterKnife;

import com.welnevik.finance.R;

public class InvateFriendActivity$$ViewBinder<T extends InvateFriendActivity> implements ButterKnife.ViewBinder<T> {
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
