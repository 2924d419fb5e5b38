/*
 * Connects MineInvateFragment's layout to its fields. bind finds the bonus text, the invite-count
 * text and the code image by id, and routes taps on the rule text and the invite button to
 * onViewClicked. unbind clears the three field references.
 */
package com.welnevik.finance.invite;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welnevik.finance.R;

public class MineInvateFragment$$ViewBinder<T extends MineInvateFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted field name if the id is missing from the layout. castView
    // then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_bonus, "field 'tvBonus'");
    target.tvBonus = finder.castView(view, R.id.tv_bonus, "field 'tvBonus'");
    view = finder.findRequiredView(source, R.id.tv_invate_amount, "field 'tvInvateAmount'");
    target.tvInvateAmount = finder.castView(view, R.id.tv_invate_amount, "field 'tvInvateAmount'");
    view = finder.findRequiredView(source, R.id.iv_code, "field 'ivCode'");
    target.ivCode = finder.castView(view, R.id.iv_code, "field 'ivCode'");
    view = finder.findRequiredView(source, R.id.tv_rule, "method 'onViewClicked'");
    // The debouncing listener ignores rapid repeat taps. Both listeners call the same method,
    // which tells the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_invate, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fragment's references are cleared and the click listeners stay on the views.
    // updateInviteInfo's null check relies on this clearing.
    target.tvBonus = null;
    target.tvInvateAmount = null;
    target.ivCode = null;
  }
}
