/*
 * ButterKnife binder for CityChooseAdapter.CityViewHolder. bind finds the tv_name TextView in the
 * row's source and stores it in the holder's tvName field, and unbind clears that field. The
 * holder's tvName is only set between those two calls.
 */
package com.welnevik.finance.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welnevik.finance.R;

/**
 * Copies the tv_name view into the holder's field.
 */
public class CityChooseAdapter$CityViewHolder$$ViewBinder<T extends CityChooseAdapter.CityViewHolder>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // Throws if the inflated layout has no tv_name view.
    target.tvName = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'"));
  }

  @Override
  public void unbind(T target)
  {
    // Setting the field to null lets the view be released.
    target.tvName = null;
  }
}
