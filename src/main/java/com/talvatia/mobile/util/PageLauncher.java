/*
 * Entry points for the payment pages, which are local HTML files under PathUtil's root directory.
 */
package com.talvatia.mobile.util;

import android.content.Context;
import android.content.Intent;

import com.talvatia.mobile.activity.FyBaseActivity;
import com.talvatia.mobile.activity.FyWebActivity;

/**
 * Description: 支付页面入口
 */
public final class PageLauncher {

	/**
	 * 接入渠道：1 客户端SDK，2 H5（H5渠道不能由SDK下单）
	 */
	private static final String CHANNEL = "1";

	private PageLauncher() {
	}

	public static String getChannel() {
		return CHANNEL;
	}

	/**
	 * 页面包未就绪（初始化时）：准备页面包目录，页面包由DownloadManager下载解压到此
	 */
	public static void openSetupPage(Context context) {
		// Called only so that getCachePath creates the directory; the returned path is discarded.
		PathUtil.getCachePath(context);
	}

	/**
	 * 打开借记卡支付页面
	 */
	public static void openCardPage(Context context) {
		Intent intent = new Intent();
		intent.setAction(FyBaseActivity.ACTION_PAY);
		// The page loads from local storage, so card_setup_debit.html must already have been
		// extracted into the root directory.
		intent.putExtra(FyWebActivity.KEY_URL, "file:///" + PathUtil.getRootPath(context) + "card_setup_debit.html");
		intent.setClass(context, FyWebActivity.class);
		// Starting an activity from a context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK; without it, startActivity throws.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
