/*
 * Base class for the payment screens. Each instance registers itself in ActivityStack during
 * onCreate, after the intent action check has run. The cancel and timeout dialogs close every
 * tracked screen. The cancel path first reports to the static CardPayManager callback when one is
 * set. Subclasses call checkNetwork and checkFromActivity as guards.
 */
package com.talvatia.mobile.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.talvatia.mobile.CardPayManager;
import com.talvatia.mobile.model.PayRequest;
import com.talvatia.mobile.util.DialogUtil;
import com.talvatia.mobile.util.NetworkUtil;

import java.util.HashMap;

public abstract class FyBaseActivity extends Activity {

	public static final String ACTION_PAY = "com.talvatia.mobile.action_pay";

	protected static final String KEY_FROM_ACTIVITY = "from_activity";
	private static HashMap<String, String> extraParams = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// checkAction runs before registration, so an activity it rejects throws before it is ever
		// added to ActivityStack.
		checkAction();
		ActivityStack.addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (!isFinishing()) {
			ActivityStack.finishByClass(getClass());
		}
	}

	protected final boolean checkNetwork() {
		// A network type of -1 is treated as no connection and shows a toast; any other value
		// counts as available.
		if (NetworkUtil.getNetworkType(this) == -1) {
			Toast.makeText(this, "网络不可用，请链接互联网", Toast.LENGTH_SHORT).show();
			return false;
		} else {
			return true;
		}

	}

	public void showCancelDialog() {
		DialogUtil.showDialog(this, "放弃支付？", "提示",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The callback is static and may be null. In that case the cancel still
						// closes every screen, but nothing is reported.
						if (CardPayManager.callback != null) {
							CardPayManager.callback.onPayResult(CardPayManager.CODE_USER_CANCEL, CardPayManager.MSG_USER_CANCEL, PayRequest.getInstance().getBundle());
						}
						// finish on this screen, then finishAllAndClear, closes the remaining
						// tracked screens and empties the list.
						finish();
						ActivityStack.finishAllAndClear();
					}
				});
	}

	public void showTimeoutDialog() {
		// The timeout dialog appears only when no callback is registered; when a callback is set,
		// this method does nothing.
		if (CardPayManager.callback == null) {
			DialogUtil.showCancelableDialog(this, "操作超时，请重新支付", "提示", false,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							ActivityStack.finishAllAndClear();
						}
					});
		}
	}

	private void checkAction() {
		if ("".equals(getIntent().getAction())) {
			throw new IllegalArgumentException("illegal request");
		}
	}

	protected void checkFromActivity(String fromClass) {
		// Throws when the intent has no extras, or when the KEY_FROM_ACTIVITY extra differs from
		// fromClass. A null extra also fails the equals test.
		if (getIntent().getExtras() == null
				|| !fromClass.equals(getIntent().getExtras().getString(
						KEY_FROM_ACTIVITY)))
			throw new IllegalArgumentException();
	}

	public static void putExtraParam(String key, String value) {
		extraParams.put(key, value);
	}

}
