/*
 * ButterKnife binder for ActivityAdapter.ActivityViewHolder: bind fills imageView from the iv_pic
 * view and unbind clears it. bind must run before the holder uses imageView.
 */
package com.welnevik.finance.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.welnevik.finance.R;

/**
 * Copies the iv_pic view into the holder's field.
 */
public class ActivityAdapter$ActivityViewHolder$$ViewBinder<T extends ActivityAdapter.ActivityViewHolder>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // findRequiredView throws if the layout has no iv_pic.
    target.imageView = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_pic, "field 'imageView'"), R.id.iv_pic, "field 'imageView'"));
  }

  @Override
  public void unbind(T target)
  {
    // Clearing the field stops the holder from keeping the view.
    target.imageView = null;
  }
}
