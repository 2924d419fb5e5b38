/*
 * Screen for setting a gesture password. The first pattern drawn is stored, each later one is
 * compared with it, and a toast reports the result.
 */
package com.welnevik.finance.Overhand;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.welnevik.finance.R;

public class OverhandActivity extends Activity {

	FrameLayout container;
	GestureContentView gestureView;
	String password;

	/**
	 * True only until the first pattern arrives; every later pattern is treated as a confirmation.
	 */
	boolean isSettingPassword = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesture_lock_viewgroup);
		
		int width = ScreenUtil.getScreenSize(this)[0];
		// The grid is 90% of the screen width, so a width of 1080 pixels gives 972.
		int size = 9 * width / 10;
		container = findViewById(R.id.container);
		// Non-verify mode with an empty expected pattern, so every drawing comes back through
		// onPatternDrawn.
		gestureView = new GestureContentView(this, size,false,
				"", new GestureDrawline.GestureListener() {

					@Override
					public void onPatternDrawn(String password) {
						if (isSettingPassword) {
							OverhandActivity.this.password = password;
							gestureView.resetAfterDelay(0);
						} else {
							if(password.equals(OverhandActivity.this.password)){
								Toast.makeText(OverhandActivity.this, "设置手势密码成功", Toast.LENGTH_LONG).show();
								gestureView.resetAfterDelay(0);
							}else{
								Toast.makeText(OverhandActivity.this, "手势密码输入错误", Toast.LENGTH_LONG).show();
								// A mismatch shows the error path for 1.5 seconds before clearing
								// it.
								gestureView.resetAfterDelay(1500);
							}
						}
						isSettingPassword = false;
					}

					@Override
					public void onMatch() {
						
					}

					@Override
					public void onMismatch() {
						
					}
				});
		gestureView.setParentView(container);
	}

}
