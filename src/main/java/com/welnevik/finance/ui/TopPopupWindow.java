/*
 * Popup that inflates a layout chosen by the caller, shows itself at the top of the activity's
 * topLayout view while it is being constructed, and dismisses itself when the layout's closeButton
 * is tapped. The layout must contain a closeButton view and the activity must contain topLayout,
 * because the constructor uses both lookups without checking them. create only wraps the
 * constructor, so the instance it returns is already showing.
 */
package com.welnevik.finance.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.welnevik.finance.R;

public class TopPopupWindow extends PopupWindow {
	private View contentView;
	protected ListView listView;
	private RelativeLayout closeButton;

	public TopPopupWindow( Activity context,int resId) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 加载布局
		contentView = inflater.inflate(resId, null);
		closeButton= contentView.findViewById(R.id.closeButton);
		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.popupAnimation);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// These calls replace the earlier width and height, so the WRAP_CONTENT height has no
		// effect and the window fills its parent in both directions with the translucent
		// background.
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置popntWindow消失显示的位置，设置在最上方
		this.showAtLocation(
				(View) context.findViewById(R.id.topLayout),
				Gravity.CENTER_HORIZONTAL | Gravity.TOP,
				0, 0);

		// The listener is attached after showAtLocation and dismisses this same window instance.
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TopPopupWindow.this.dismiss();
			}
		});




	}

	public  static TopPopupWindow create(Activity context,int resId){
		return new TopPopupWindow(context,resId);
	}




}
