/*
 * On-screen numeric keypad shown in a PopupWindow at the bottom of a parent view. show resets the
 * typed text and opens the popup. Each key press edits the StringBuilder and redraws the display,
 * either plainly or as dots. "确定" closes the popup and passes both the encrypted and the plain
 * input to the callback. Encryption reuses the message scheme: a fresh random 8-character key
 * encrypts the input with DES, the key itself is RSA-encrypted, and the two byte arrays are joined
 * and Base64-encoded.
 */
package com.talvatia.mobile.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvatia.mobile.bridge.PayJsBridge;
import com.talvatia.mobile.util.CodecUtil;
import com.talvatia.mobile.util.EncryptUtil;
import com.talvatia.mobile.util.KeyUtilRandom;
import com.talvatia.mobile.util.SignUtil;

/**
 * Description: 安全数字键盘，从屏幕底部弹出。点"确定"后回调输入的明文和密文
 */
public class KeyBoardView extends LinearLayout {

	public enum KEYBOARD_TYPE {
		/** 输入内容明文显示 */
		PLAINTEXT,
		/** 输入内容以圆点显示 */
		CIPHERTEXT
	}

	public interface OnResultCallback {
		void onResult(String encryptText, String plainText);
	}

	/**
	 * Twelve keys laid out in four rows of three; index 9 deletes, index 11 confirms, and the rest
	 * append themselves.
	 */
	private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "删除", "0", "确定"};

	/**
	 * Survives between key presses and is cleared only by show, so a dismissed keypad keeps its
	 * last input until it is shown again.
	 */
	private final StringBuilder input = new StringBuilder();
	private final TextView inputView;
	private PopupWindow popupWindow;
	private KEYBOARD_TYPE type = KEYBOARD_TYPE.PLAINTEXT;
	private OnResultCallback onResultCallback;

	public KeyBoardView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.parseColor("#E8E8E8"));
		inputView = new TextView(context);
		inputView.setGravity(Gravity.CENTER);
		inputView.setTextSize(20);
		inputView.setTextColor(Color.BLACK);
		inputView.setBackgroundColor(Color.WHITE);
		inputView.setMinHeight(dp(48));
		addView(inputView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout row = null;
		for (int i = 0; i < KEYS.length; i++) {
			// A new row starts at indexes 0, 3, 6 and 9, so row is never null when a button is
			// added.
			if (i % 3 == 0) {
				row = new LinearLayout(context);
				row.setOrientation(HORIZONTAL);
				addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(52)));
			}
			final String key = KEYS[i];
			Button button = new Button(context);
			button.setText(key);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onKey(key);
				}
			});
			// Zero width with weight 1 gives the three buttons of a row equal widths.
			row.addView(button, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
	}

	private int dp(int value) {
		// Rounds to the nearest pixel; 48 dp at density 1.5 is 72.5, which becomes 72.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	private void onKey(String key) {
		if ("删除".equals(key)) {
			// Delete on empty input does nothing.
			if (input.length() > 0) {
				input.deleteCharAt(input.length() - 1);
			}
		} else if ("确定".equals(key)) {
			// The popup closes before the callback runs, so the callback can show another window.
			dismiss();
			if (onResultCallback != null) {
				onResultCallback.onResult(encrypt(input.toString()), input.toString());
			}
			return;
		} else {
			// There is no length limit; every digit is appended.
			input.append(key);
		}
		refreshInput();
	}

	private void refreshInput() {
		if (type == KEYBOARD_TYPE.PLAINTEXT) {
			inputView.setText(input);
		} else {
			StringBuilder dots = new StringBuilder();
			for (int i = 0; i < input.length(); i++) {
				// CIPHERTEXT shows one dot per character, so only the length of the input is
				// visible.
				dots.append('●');
			}
			inputView.setText(dots);
		}
	}

	/**
	 * 与报文相同的加密方式：随机8位密钥DES加密内容，RSA加密密钥，拼接后Base64
	 */
	private static String encrypt(String plainText) {
		try {
			// A new key is drawn on every call, so the same input never encrypts the same way
			// twice.
			String randomKey = KeyUtilRandom.getRandomKey(8, KeyUtilRandom.TYPE.LETTER_CAPITAL_NUMBER_SIGN);
			String body = EncryptUtil.encrypt(plainText, randomKey);
			String key = SignUtil.rsaEncrypt(randomKey);
			// The DES ciphertext and the RSA-wrapped key are Base64-decoded and passed to
			// PayJsBridge.concatBytes in that order, and the result is encoded again.
			return CodecUtil.encode(PayJsBridge.concatBytes(CodecUtil.decode(body), CodecUtil.decode(key)));
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the encrypted text is "", while the callback still receives the plain
			// text.
			return "";
		}
	}

	public void show(View parent, KEYBOARD_TYPE type) {
		this.type = type;
		input.setLength(0);
		refreshInput();
		if (popupWindow == null) {
			// Created once and reused; focusable true lets the popup take touches, and a
			// transparent background lets an outside touch dismiss it.
			popupWindow = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.setOutsideTouchable(true);
		}
		// The parent is used only to find the window to attach to; the keypad always sits at the
		// bottom edge.
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public void setOnResultCallback(OnResultCallback onResultCallback) {
		this.onResultCallback = onResultCallback;
	}
}
