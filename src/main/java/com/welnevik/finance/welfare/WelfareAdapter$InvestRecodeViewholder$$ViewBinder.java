package com.welnevik.finance.welfare;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welnevik.finance.R;

public class WelfareAdapter$InvestRecodeViewholder$$ViewBinder<T extends WelfareAdapter.InvestRecodeViewholder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_sign, "field 'tvSign'");
    target.tvSign = (TextView) finder.castView(view, R.id.tv_sign, "field 'tvSign'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = (TextView) finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.tv_red_name, "field 'tvRedName'");
    target.tvRedName = (TextView) finder.castView(view, R.id.tv_red_name, "field 'tvRedName'");
    view = finder.findRequiredView(source, R.id.tv_limit, "field 'tvLimit'");
    target.tvLimit = (TextView) finder.castView(view, R.id.tv_limit, "field 'tvLimit'");
    view = finder.findRequiredView(source, R.id.tv_buy_day, "field 'tvBuyDay'");
    target.tvBuyDay = (TextView) finder.castView(view, R.id.tv_buy_day, "field 'tvBuyDay'");
    view = finder.findRequiredView(source, R.id.tv_useful_day, "field 'tvUsefulDay'");
    target.tvUsefulDay = (TextView) finder.castView(view, R.id.tv_useful_day, "field 'tvUsefulDay'");
    view = finder.findRequiredView(source, R.id.ll_explain, "field 'llExplain'");
    target.llExplain = (LinearLayout) finder.castView(view, R.id.ll_explain, "field 'llExplain'");
    view = finder.findRequiredView(source, R.id.tv_get_red_pack, "field 'tvGetRedPack'");
    target.tvGetRedPack = (TextView) finder.castView(view, R.id.tv_get_red_pack, "field 'tvGetRedPack'");
    view = finder.findRequiredView(source, R.id.tv_useful_day2, "field 'tvUserfulDay2'");
    target.tvUserfulDay2 = (TextView) finder.castView(view, R.id.tv_useful_day2, "field 'tvUserfulDay2'");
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
