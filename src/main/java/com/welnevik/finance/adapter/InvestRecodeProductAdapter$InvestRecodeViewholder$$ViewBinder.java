/*
 * Fills the seven TextView fields of an InvestRecodeViewholder from a row view, and clears them
 * again later. bind finds each view by its resource id through ButterKnife's Finder, which names
 * the field in its error when a required view is missing. The view found is then cast to TextView.
 * unbind sets the same seven fields back to null, so the holder no longer refers to the views.
 */
package com.welnevik.finance.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welnevik.finance.R;

public class InvestRecodeProductAdapter$InvestRecodeViewholder$$ViewBinder<T extends InvestRecodeProductAdapter.InvestRecodeViewholder>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // Each lookup passes the id twice: once to find the view, and once so that castView can name
    // it if the cast fails.
    target.tvTypeName = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_type_name, "field 'tvTypeName'"), R.id.tv_type_name, "field 'tvTypeName'"));
    target.tvStatus = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'"), R.id.tv_status, "field 'tvStatus'"));
    target.tvName = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'"));
    target.tvBuyMoney = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_buy_money, "field 'tvBuyMoney'"), R.id.tv_buy_money, "field 'tvBuyMoney'"));
    target.tvMaturity = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_maturity, "field 'tvMaturity'"), R.id.tv_maturity, "field 'tvMaturity'"));
    target.tvBuyTime = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_buy_time, "field 'tvBuyTime'"), R.id.tv_buy_time, "field 'tvBuyTime'"));
    target.tvFinishTime = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_finish_time, "field 'tvFinishTime'"), R.id.tv_finish_time, "field 'tvFinishTime'"));
  }

  @Override
  public void unbind(T target)
  {
    target.tvTypeName = null;
    target.tvStatus = null;
    target.tvName = null;
    target.tvBuyMoney = null;
    target.tvMaturity = null;
    target.tvBuyTime = null;
    target.tvFinishTime = null;
  }
}
