/*
 * Reuses the list adapter base to load a single detail record instead of list rows. updateAdapter
 * takes "investProDetail" from the result data and converts it into an InvestProDetail with a gson
 * round trip. It then posts a task to the inherited handler that attaches the holder to the
 * activity and binds the record.
 */
package com.welnevik.finance.capital;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import com.welnevik.finance.base.BaseListAdapter;
import com.welnevik.finance.base.ViewHolderFactory;
import com.welnevik.finance.entity.InvestProDetail;
import com.welnevik.finance.entity.ResultData;

import java.util.Map;

public class InvestProDetailLoader extends BaseListAdapter<InvestProDetail> {
	
	public InvestProDetailLoader(Context context, ViewHolderFactory<InvestProDetail> holderFactory, ListView listView) {
		//继承BaseListAdapter 让父类处理具体数据请求
		super(context, holderFactory, listView);
	}
	
	@Override
	public void updateAdapter(ResultData result) {
		Object detailData = ((Map<String, Object>)result.getData()).get("investProDetail"); //从返回的Map中取出详情数据
		//将数据转换为实体对象InvestProDetail
		InvestProDetail investProDetail = gson.fromJson(gson.toJson(detailData), InvestProDetail.class);

		// Requires context to be an Activity and holderFactory to be an InvestProDetailHolder;
		// anything else throws ClassCastException.
		Activity activity = (Activity)context;
		InvestProDetailHolder holder = (InvestProDetailHolder)holderFactory;

		//在父类声明的handler上更新UI
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The layout must be attached first, so bindData finds the views it writes to.
				holder.setLayoutView(activity);//绑定父布局
				holder.bindData(investProDetail);//调用bind进行组件数据绑定
			}
		});
	}
}
