/*
 * Returns the default display's size in pixels as {width, height}, read through the window manager
 * service.
 */
package com.welnevik.finance.Overhand;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtil {
	
	public static int[] getScreenSize(Context context){
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return new int[]{display.getWidth(),display.getHeight()};
	}
}
