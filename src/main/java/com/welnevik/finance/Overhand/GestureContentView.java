/*
 * Lays out a square 3 by 3 grid of node images for a given edge length and pairs it with a
 * GestureDrawline that handles touch and draws the lines. Both views share one list of GestureNode
 * objects, which store each cell's bounds in this view's coordinates. setParentView must be called
 * once to add the line view and then the grid to the parent at the same size; because the grid is
 * added second, it sits above the line view.
 */
package com.welnevik.finance.Overhand;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welnevik.finance.R;

import java.util.ArrayList;
import java.util.List;

public class GestureContentView extends ViewGroup {
	private int width;
	private int height;
	private int cellSize;
	/**
	 * This is a divisor, not pixels: each node is inset by cellSize / 6 on every side. For
	 * example, size 900 gives cellSize 300 and an inset of 50, so node 1 spans 50 to 250.
	 */
	private int cellPadding = 6;
	private List<GestureNode> nodes;
	private GestureDrawline drawView;
	private Context context;
	private boolean verifyMode;
	
	public GestureContentView(Context context, int size, boolean verifyMode, String expectedPattern,GestureDrawline.GestureListener gestureListener) {
		super(context);
		this.width = size;
		this.height = size;
		// Integer division, so with size 901 the grid uses only 900 pixels.
		cellSize = size / 3;
		nodes = new ArrayList<GestureNode>();
		this.context = context;
		this.verifyMode = verifyMode;
		createNodes();
		// verifyMode is passed on as GestureDrawline's verifyMode. True checks drawings against
		// expectedPattern; false reports each drawn pattern.
		drawView = new GestureDrawline(context, nodes, verifyMode, expectedPattern,gestureListener);
	}

	/**
	 * Index i runs row by row, so node ids 1 to 9 read left to right and top to bottom. These
	 * bounds must match onLayout's, because hit-testing uses these stored numbers while onLayout
	 * places the images.
	 */
	private void createNodes() {
		for (int i = 0; i < 9; i++) {
			ImageView img = new ImageView(context);
			img.setBackgroundResource(R.mipmap.gesture_node_normal);
			
			addView(img);
			invalidate();
			
			int row = i / 3;
			int column = i % 3;
			int left = column * cellSize + cellSize / cellPadding;
			int top = row * cellSize + cellSize / cellPadding;
			int right = column * cellSize + cellSize - cellSize / cellPadding;
			int bottom = row * cellSize + cellSize - cellSize / cellPadding;

			GestureNode node = new GestureNode(left, right, top, bottom, img, i + 1);
			nodes.add(node);
		}
	}

	public void setParentView(ViewGroup parent) {
		LayoutParams layoutParam = new LayoutParams(width, height);
		this.setLayoutParams(layoutParam);
		drawView.setLayoutParams(layoutParam);
		parent.addView(drawView);
		parent.addView(this);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Uses the same formula as createNodes; child i is node i+1 because the children were
		// added in that order.
		for (int i = 0; i < getChildCount(); i++) {
			int row = i / 3;
			int col = i % 3;
			View child = getChildAt(i);

			int left = col * cellSize + cellSize / cellPadding;
			int top = row * cellSize + cellSize / cellPadding;
			int right = col * cellSize + cellSize - cellSize / cellPadding;
			int bottom = row * cellSize + cellSize - cellSize / cellPadding;

			child.layout(left, top, right, bottom);
		}
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children receive the parent's specs unchanged; their final position and size come
			// from onLayout.
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Forwards to the line view, which owns the drawn pattern and the node states.
	 */
	public void resetAfterDelay(long delay) {
		drawView.resetAfterDelay(delay);
	}
}
