package com.welnevik.library.image;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Each method prefixes the path with the URI scheme that ImageLoader expects. Callers pass the
 * path without a scheme.
 */
public class ImageDisplay {
	
	public static void displayFile(String filePath, ImageView imageView, ImageLoader imageLoader) {
		imageLoader.displayImage("file://" + filePath, imageView);
	}

	public static void displayAsset(String assetPath, ImageView imageView, ImageLoader imageLoader) {
		imageLoader.displayImage("assets://" + assetPath, imageView);
	}

	public static void displayDrawable(int drawableId, ImageView imageView, ImageLoader imageLoader) {
		// The resource id is written as decimal text after the scheme.
		imageLoader.displayImage("drawable://" + drawableId, imageView);
	}

	public static void displayContent(String contentPath, ImageView imageView, ImageLoader imageLoader) {
		imageLoader.displayImage("content://" + contentPath, imageView);
	}	
}
