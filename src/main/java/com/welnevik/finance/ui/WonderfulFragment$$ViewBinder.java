/*
 * Binds WonderfulFragment's contentListview to the view with id recycle_view when ButterKnife.bind
 * runs, and sets that field back to null when ButterKnife.unbind runs.
 */
package com.welnevik.finance.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.welnevik.finance.R;
import com.welnevik.finance.xrecyclerview.XRecyclerView;

public class WonderfulFragment$$ViewBinder<T extends com.welnevik.finance.ui.WonderfulFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field description is passed so that the error for a missing view names the
    // contentListview field.
    view = finder.findRequiredView(source, R.id.recycle_view, "field 'contentListview'");
    target.contentListview = finder.castView(view, R.id.recycle_view, "field 'contentListview'");
  }

  @Override
  public void unbind(T target) {
    target.contentListview = null;
  }
}
