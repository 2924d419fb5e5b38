/*
 * Shows prompts. Each method first checks that the context is an Activity that is not finishing,
 * because only such an Activity can host an AlertDialog.
 */
package com.talvatia.mobile.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Description: 提示对话框
 */
public final class DialogUtil {

	private DialogUtil() {
	}

	/**
	 * A null context fails the instanceof test, so the two dialog methods also return quietly on
	 * null.
	 */
	private static boolean canShowDialog(Context context) {
		return context instanceof Activity && !((Activity) context).isFinishing();
	}

	/**
	 * 简单提示
	 */
	public static void showMessage(Context context, String msg) {
		if (context == null) {
			return;
		}
		// Contexts that cannot host a dialog, such as an application context, fall back to a short
		// toast, so this message is still shown.
		if (!canShowDialog(context)) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			return;
		}
		// A null positive listener makes the button simply dismiss the dialog.
		new AlertDialog.Builder(context).setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", null).show();
	}

	/**
	 * 确认对话框：确定执行listener，取消关闭
	 */
	public static void showDialog(Context context, String msg, String title,
			DialogInterface.OnClickListener listener) {
		// Unlike showMessage, there is no toast fallback here, so the listener never runs when no
		// Activity can show the dialog.
		if (!canShowDialog(context)) {
			return;
		}
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", listener)
				.setNegativeButton("取消", null).show();
	}

	/**
	 * 单按钮对话框，可设置能否取消
	 */
	public static void showCancelableDialog(Context context, String msg, String title,
			boolean cancelable, DialogInterface.OnClickListener listener) {
		if (!canShowDialog(context)) {
			return;
		}
		// With cancelable false, the back key cannot dismiss the dialog; only the button closes
		// it.
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setCancelable(cancelable)
				.setPositiveButton("确定", listener).show();
	}
}
