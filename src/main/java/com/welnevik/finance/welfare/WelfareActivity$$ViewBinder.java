/*
 * Connects WelfareActivity's tabLayout, listView and ivNotData fields to their layout views during
 * ButterKnife binding, and nulls all three on unbind. Each lookup fails with the field's name if
 * its view is absent. Binding must finish before WelfareActivity touches these fields.
 */
package com.welnevik.finance.welfare;

import android.view.View;

import butterknife.ButterKnife;

import com.welnevik.finance.R;

public class WelfareActivity$$ViewBinder<T extends WelfareActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.iv_not_data, "field 'ivNotData'");
    target.ivNotData = finder.castView(view, R.id.iv_not_data, "field 'ivNotData'");
  }

  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.listView = null;
    target.ivNotData = null;
  }
}
