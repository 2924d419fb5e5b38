/*
 * Wires RegionSelectActivity's views after its layout is set: bind looks up the list view into the
 * listView field and attaches a click handler to the back button that calls onViewClicked. unbind
 * clears only listView; the click listener stays on the button.
 */
package com.welnevik.finance.region;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnevik.finance.R;

// Generated code from Butter Knife. Do not modify!
public class RegionSelectActivity$$ViewBinder<T extends RegionSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.headBackBtn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
