package com.welnevik.library.textsize;

public class TextSizeCalculator {
	
	/**
	 * 根据窗口的宽和高计算要设置字体大小
	 */
	public static int computeTextSize(int width, int height){
		int minDimen = Math.min(width, height);
		// Size grows by 5 for every 320 px of the smaller side. For example, 1080 x 600 gives 9,
		// which falls back to the floor of 15; 1080 x 1080 gives 16.
		int textSize = (int) (5 * minDimen / 320f);
		return textSize >= 15 ? textSize : 15;
	}
}
