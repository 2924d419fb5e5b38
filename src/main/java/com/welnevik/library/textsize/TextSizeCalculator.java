package com.welnevik.library.textsize;

public class TextSizeCalculator {
	
	/**
	 * 根据窗口的宽和高计算要设置字体大小
	 */
	public static int computeTextSize(int width, int height){
		int minDimen = Math.min(width, height);
		// Size grows by 5 for every 320 px of width. For example, width 1080 gives 16, and any
		// width under 960 falls back to the floor of 15.
		int textSize = (int) (5 * width / 320f);
		return textSize >= 15 ? textSize : 15;
	}
}
