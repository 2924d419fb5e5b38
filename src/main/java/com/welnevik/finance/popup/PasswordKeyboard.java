/*
 * Popup that collects a six-digit verification code through an on-screen KeyboardView instead of
 * the system keyboard. Key presses go to keyActionListener, which writes each digit into the next
 * of six EditText boxes and pushes it onto digitStack. currentIndex tracks the next box, and
 * filling the sixth box calls OnInputCompleteListener. getInputText rebuilds the code from the
 * stack. The resend row is guarded by resendEnabled; it calls OnResendListener and restarts a
 * sixty-second countdown that updates through the Handler.
 */
package com.welnevik.finance.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welnevik.finance.R;

import java.util.Stack;

/**
 * 验证码输入键盘
 * 
 */
public class PasswordKeyboard extends PopupWindow {
	// 定义委托
	private OnInputCompleteListener inputListener;
	// 自定义控制键ID
	private static final int KEY_DELETE = -5;
	/**
	 * These match Keyboard.KEYCODE_DELETE and Keyboard.KEYCODE_DONE; every other code is treated
	 * as a digit character.
	 */
	private static final int KEY_DONE = -4;

	private ImageView cancelView;

	private TextView errorTipView;

	private View rootView;

	/**
	 * The six boxes in entry order, so index i holds digit i+1.
	 */
	private EditText[] digitFields = new EditText[6];

	private LinearLayout resendLayout;

	private TextView countDownView;

	/**
	 * The key handler keeps its size equal to currentIndex; getInputText empties it, which is why
	 * clearInput resets currentIndex too.
	 */
	private Stack<String> digitStack = new Stack<String>();
	/**
	 * Index of the next box to fill, from 0 to 6, where 6 means all boxes are full.
	 */
	private int currentIndex = 0;

	private Activity activity;
	/**
	 * Set by the countdown thread at zero; the resend row ignores clicks while it is false.
	 */
	private Boolean resendEnabled = false;
	/**
	 * Passed to OnInputCompleteListener from inside the anonymous key listener.
	 */
	private PasswordKeyboard self;
	private Handler handler = new Handler();

	/**
	 * 键盘三个参数的构造方法
	 * 
	 * @param activity
	 * @param listener
	 * @param panChannel  提示验证手机号
	 */
	public PasswordKeyboard(Activity activity,  OnInputCompleteListener listener, String panChannel) {
		super(activity);
		this.activity = activity;
		InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);

		// 捕获下键盘布局
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.inputListener = listener;
		self = this;

		// 键盘布局文件
		rootView = inflater.inflate(R.layout.keyboard_layout, null);

		// 自定义键盘输入框文件初始化
		this.digitFields[0] = rootView.findViewById(R.id.yz1);
		disableSystemKeyboard(digitFields[0]);

		this.digitFields[1] = rootView.findViewById(R.id.yz2);
		disableSystemKeyboard(digitFields[1]);

		this.digitFields[2] = rootView.findViewById(R.id.yz3);
		disableSystemKeyboard(digitFields[2]);

		this.digitFields[3] = rootView.findViewById(R.id.yz4);
		disableSystemKeyboard(digitFields[3]);

		this.digitFields[4] = rootView.findViewById(R.id.yz5);
		disableSystemKeyboard(digitFields[4]);

		this.digitFields[5] = rootView.findViewById(R.id.yz6);
		disableSystemKeyboard(digitFields[5]);

		// 键盘控制键文件初始化
		cancelView = rootView.findViewById(R.id.keyboardCancel);

		TextView textView = rootView.findViewById(R.id.panChannel);// 提示验证码发送到的手机号
		textView.setText(panChannel);

		// 错误提示信息
		errorTipView = rootView.findViewById(R.id.errMSGTip);

		// 发送验证码按钮以及倒计时计数
		resendLayout = rootView.findViewById(R.id.repeatSendLayout);
		countDownView = rootView.findViewById(R.id.countDownNum);
		// Hidden until startCountdown runs.
		countDownView.setVisibility(View.INVISIBLE);

		// 实例化自定义键盘
		Keyboard keyboard = new Keyboard(activity, R.xml.keyboard);

		// 键盘数字输入布局
		KeyboardView keyboardView = rootView.findViewById(R.id.keyboardview);
		keyboardView.setKeyboard(keyboard);
		keyboardView.setPreviewEnabled(false);
		// keyActionListener is a field initializer, so it is already assigned when the constructor
		// body runs here.
		keyboardView.setOnKeyboardActionListener(this.keyActionListener);

		// 自定义键盘取消响应事件
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PasswordKeyboard.this.dismiss();
			}
		});

		// 设置弹窗并取消系统键盘
		this.setContentView(rootView);
		this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// getCurrentFocus can return null, so the system keyboard is hidden only when some view in
		// the activity has focus.
		if (this.activity.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * 自定义键盘四个参数的构造方法
	 * 
	 * @param activity
	 * @param listener
	 * @param panChannel
	 * @param hint
	 */
	public PasswordKeyboard(Activity activity, OnInputCompleteListener listener, String panChannel, String hint) {
		// Builds the full popup first, then sets the extra hint text in the same layout.
		this(activity, listener, panChannel);
		TextView textView = rootView.findViewById(R.id.tishi);// 提示文字
		textView.setText(hint);
	}

	/**
	 * 错误信息提示方法
	 * 
	 * @param message
	 */
	public void showError(final String message) {
		// Posted so the text change runs on the handler's thread even when called from another
		// thread.
		handler.post(new Runnable() {

			@Override
			public void run() {
				PasswordKeyboard.this.errorTipView.setText(message);
			}
		});
	}

	/**
	 * 标记错误
	 */
	public void markError() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				PasswordKeyboard.this.errorTipView.setTextColor(Color.RED);
			}
		});
	}

	/**
	 * 捕获用户输入的文字
	 * 
	 * @return
	 */
	public String getInputText() {
		// Pops the digits newest first and reverses the result, so a stack of 1, 2, 3 gives 321
		// and is returned as 123. The stack is left empty, so the digits can be read once per
		// entry.
		StringBuilder stringBuilder = new StringBuilder();
		while (!digitStack.isEmpty()) {
			stringBuilder.append(digitStack.pop());
		}
		return stringBuilder.reverse().toString();
	}

	/**
	 * 发送验证码事件监听
	 * 
	 * @param listener
	 */
	public void setResendListener(final OnResendListener listener) { // 重发验证码
		resendLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clicks take effect only once a countdown has reached zero; before startCountdown
				// has finished once, resendEnabled stays false.
				if (resendEnabled) {
					listener.onResend();
					startCountdown();
				}
			}
		});
	}

	/**
	 * 启动验证码计时
	 */
	public void startCountdown() { // 启动计时器
		// Turned off at once so clicks during this countdown do not start another timer.
		resendEnabled = false;
		countDownView.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			int time = 60;

			@Override
			public void run() {
				while (true) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (time < 10)
								countDownView.setText("0" + time + "s");
							else
								countDownView.setText(time + "s");
							if (time == 0) {
								countDownView.setVisibility(View.INVISIBLE);
							}
						}
					});
					// Resend becomes available only after the final 00s update has been posted.
					if (time == 0) {
						PasswordKeyboard.this.resendEnabled = true;
						break;
					}
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
					}
					time--;
				}
			}
		}).start();
	}

	/**
	 * 清除用户输入
	 */
	public void clearInput() {
		for (EditText digitField : this.digitFields) {
			digitField.setText("");
		}
		// Called only to empty digitStack; the returned text is discarded and currentIndex is
		// reset to match.
		this.getInputText();
		this.currentIndex = 0;
	}

	/**
	 * 禁止弹出系统键盘的方法
	 * 
	 * @param editText
	 */
	private void disableSystemKeyboard(EditText editText) {
		// With no key listener the box accepts no typing from the system keyboard, so digits
		// arrive only through keyActionListener.
		editText.setKeyListener(null);
	}

	/**
	 * 重发验证码的接口
	 *
	 */
	public interface OnResendListener {
		void onResend();
	}

	/**
	 * 定义输入完成事件委托
	 * 
	 *
	 */
	public interface OnInputCompleteListener {
		void onInputComplete(PasswordKeyboard self);
	}

	/**
	 * 键盘键动作接口
	 */
	private KeyboardView.OnKeyboardActionListener keyActionListener = new KeyboardView.OnKeyboardActionListener() {
		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			// Done does nothing; the code is reported only through OnInputCompleteListener after
			// the sixth digit.
			if (primaryCode == KEY_DONE) {
				// 完成键无动作
			} else if (primaryCode == KEY_DELETE) { // 删除动作
				// Steps back to the last filled box and clears it: with three digits entered,
				// index 3 becomes 2 and the third box is emptied. At index 0 the first box is
				// cleared and an empty stack is left alone.
				if (PasswordKeyboard.this.currentIndex != 0) {
					PasswordKeyboard.this.currentIndex--;
				}
				EditText editText = PasswordKeyboard.this.digitFields[PasswordKeyboard.this.currentIndex];
				Editable editable = editText.getText();
				if (editable != null) {
					editable.clear();
				}
				if (!PasswordKeyboard.this.digitStack.isEmpty()) {
					PasswordKeyboard.this.digitStack.pop();
				}
			} else { // 输入数字
				// When all six boxes are full, another digit overwrites the sixth. The index
				// returns to 5, the sixth stack entry is dropped before the new one is pushed, and
				// the listener fires again.
				if (PasswordKeyboard.this.currentIndex == 6) {
					PasswordKeyboard.this.currentIndex = 5;
					// the last digit is replaced, so its stack entry goes too
					if (!PasswordKeyboard.this.digitStack.isEmpty()) {
						PasswordKeyboard.this.digitStack.pop();
					}
				}
				EditText editText = PasswordKeyboard.this.digitFields[PasswordKeyboard.this.currentIndex];
				Editable editable = editText.getText();
				if (editable != null) {
					editable.clear();
				}
				int startPosition = editText.getSelectionStart();
				// The key code is used as a character code to form the digit string.
				String digit = Character.toString((char) primaryCode);
				editable.insert(startPosition, digit);
				PasswordKeyboard.this.digitStack.push(digit);

				// The listener runs before currentIndex moves to 6, with the stack already holding
				// all six digits.
				if ((PasswordKeyboard.this.currentIndex == 5) && (PasswordKeyboard.this.inputListener != null)) {
					PasswordKeyboard.this.inputListener.onInputComplete(self);
				}
				PasswordKeyboard.this.currentIndex++;
			}
		}

		@Override
		public void onPress(int i) {

		}

		@Override
		public void onRelease(int i) {

		}

		@Override
		public void onText(CharSequence text) {
		}

		@Override
		public void swipeDown() {
		}

		@Override
		public void swipeLeft() {

		}

		@Override
		public void swipeRight() {
		}

		@Override
		public void swipeUp() {

		}
	};

	
	/**
	 * Inflates the keyboard layout and looks up only the resend row and countdown label.
	 */
	public PasswordKeyboard(Activity activity) {
		// 自定义键盘布局文件
		LayoutInflater inflater =(LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		self = this;
		rootView = inflater.inflate(R.layout.keyboard_layout, null);
		resendLayout = rootView.findViewById(R.id.repeatSendLayout);
		countDownView = rootView.findViewById(R.id.countDownNum);
	}
	
}
