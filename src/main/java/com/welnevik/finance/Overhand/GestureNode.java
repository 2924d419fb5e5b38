/*
 * Holds one grid cell: its 1-based id, pixel bounds, precomputed center, current NodeState and the
 * image that displays that state.
 */
package com.welnevik.finance.Overhand;

import android.widget.ImageView;

import com.welnevik.finance.R;

public class GestureNode {
	private int index;
	private int left;
	private int right;
	private int top;
	private int bottom;
	private int centerX;
	private int centerY;
	/**
	 * Holds one of NodeState's values and starts as NORMAL (0).
	 */
	private int state;
	private ImageView view;

	public GestureNode(int left, int right, int top, int bottom, ImageView view, int index) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
		// The center is fixed here, and the bound setters do not update it, so the center must be
		// set separately if the bounds change.
		this.centerX = (this.left + this.right) / 2;
		this.centerY = (this.top + this.bottom) / 2;
		this.view = view;
		this.index = index;
	}

	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public int getRight() {
		return right;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getBottom() {
		return bottom;
	}

	public void setBottom(int bottom) {
		this.bottom = bottom;
	}

	public int getCenterX() {
		return centerX;
	}

	public void setCenterX(int centerX) {
		this.centerX = centerX;
	}

	public int getCenterY() {
		return centerY;
	}

	public void setCenterY(int centerY) {
		this.centerY = centerY;
	}

	public ImageView getView() {
		return view;
	}

	public void setView(ImageView view) {
		this.view = view;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getState() {
		return state;
	}

	/**
	 * Stores the state and swaps the image background; an unknown value is stored but leaves the
	 * image unchanged.
	 */
	public void setState(int state) {
		this.state = state;
		switch (state) {
		case NodeState.NORMAL:
			this.view.setBackgroundResource(R.mipmap.gesture_node_normal);
			break;
		case NodeState.PRESSED:
			this.view.setBackgroundResource(R.mipmap.gesture_node_pressed);
			break;
		case NodeState.WRONG:
			this.view.setBackgroundResource(R.mipmap.gesture_node_wrong);
			break;
		default:
			break;
		}
	}
}
