/*
 * Fills the row holder's nine view fields from the inflated row and clears them again. bind looks
 * up each id in the source view through the finder and casts it to the field's declared type. The
 * quoted field name only appears in the error raised when an id is missing, so every id here must
 * exist in the row layout. unbind nulls the same fields so a discarded holder stops pointing at
 * its views.
 */
package com.welnevik.finance.welfare;

import android.view.View;

import butterknife.ButterKnife;

import com.welnevik.finance.R;

public class WelfareAdapter$InvestRecodeViewholder$$ViewBinder<T extends WelfareAdapter.InvestRecodeViewholder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The assignments name the holder's fields directly, so renaming or retyping a field in
    // InvestRecodeViewholder means changing the matching pair of lines here as well.
    view = finder.findRequiredView(source, R.id.tv_sign, "field 'tvSign'");
    target.tvSign = finder.castView(view, R.id.tv_sign, "field 'tvSign'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.tv_red_name, "field 'tvRedName'");
    target.tvRedName = finder.castView(view, R.id.tv_red_name, "field 'tvRedName'");
    view = finder.findRequiredView(source, R.id.tv_limit, "field 'tvLimit'");
    target.tvLimit = finder.castView(view, R.id.tv_limit, "field 'tvLimit'");
    view = finder.findRequiredView(source, R.id.tv_buy_day, "field 'tvBuyDay'");
    target.tvBuyDay = finder.castView(view, R.id.tv_buy_day, "field 'tvBuyDay'");
    view = finder.findRequiredView(source, R.id.tv_useful_day, "field 'tvUsefulDay'");
    target.tvUsefulDay = finder.castView(view, R.id.tv_useful_day, "field 'tvUsefulDay'");
    view = finder.findRequiredView(source, R.id.ll_explain, "field 'llExplain'");
    target.llExplain = finder.castView(view, R.id.ll_explain, "field 'llExplain'");
    view = finder.findRequiredView(source, R.id.tv_get_red_pack, "field 'tvGetRedPack'");
    target.tvGetRedPack = finder.castView(view, R.id.tv_get_red_pack, "field 'tvGetRedPack'");
    view = finder.findRequiredView(source, R.id.tv_useful_day2, "field 'tvUserfulDay2'");
    target.tvUserfulDay2 = finder.castView(view, R.id.tv_useful_day2, "field 'tvUserfulDay2'");
  }

  @Override public void unbind(T target) {
    target.tvSign = null;
    target.tvMoney = null;
    target.tvRedName = null;
    target.tvLimit = null;
    target.tvBuyDay = null;
    target.tvUsefulDay = null;
    target.llExplain = null;
    target.tvGetRedPack = null;
    target.tvUserfulDay2 = null;
  }
}
