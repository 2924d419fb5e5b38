/*
 * Takes the fragment's recycle_view from its root as a required view, failing with the field name
 * if it is absent, and nulls the field on unbind.
 */
package com.welnevik.finance.welfare;

import android.view.View;

import butterknife.ButterKnife;

import com.welnevik.finance.R;

public class WelfareUsedFragment$$ViewBinder<T extends WelfareUsedFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycle_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycle_view, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
