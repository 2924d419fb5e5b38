/*
 * Turns touch events over the 3 by 3 grid into a pattern string of node ids and draws the path.
 * Pressing or moving onto an unused node marks it PRESSED and appends its id. Moving straight
 * across an unused middle node, such as from 1 to 3, also adds that middle node. Finished segments
 * are kept and redrawn on every frame, together with the live line from the last node to the
 * finger. On release the pattern is either compared with expectedPattern or handed to the
 * listener, and resetAfterDelay clears it for the next attempt.
 */
package com.welnevik.finance.Overhand;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GestureDrawline extends View {
	private Paint linePaint;
	private int startX;
	private int endX;
	private int startY;
	private int endY;

	/**
	 * False while a wrong path is shown; every touch is ignored until ResetTask runs.
	 */
	private boolean touchEnabled = true;
	
	private List<GestureNode> nodeList;
	/**
	 * Each key is a "low,high" pair of node ids that lie in a straight line two cells apart, and
	 * the value is the node between them.
	 */
	private Map<String, GestureNode> connectionMap;
	private List<Pair<GestureNode, GestureNode>> segments;
	private GestureNode currentNode;
	/**
	 * Accumulates ids in visit order, for example "1235". Only ResetTask clears it, so
	 * resetAfterDelay must be called after each attempt or the next drawing is appended to this
	 * one.
	 */
	private StringBuilder pattern;
	private String expectedPattern;
	private boolean verifyMode;
	private GestureListener listener;

	public GestureDrawline(Context context, List<GestureNode> nodes, boolean verifyMode, String expectedPattern,GestureListener listener) {
		super(context);
		linePaint = new Paint(Paint.DITHER_FLAG);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(6);
		linePaint.setColor(Color.rgb(0xf5, 0x8e, 0x21));
		linePaint.setAntiAlias(true);
		nodeList = nodes;
		segments = new ArrayList<Pair<GestureNode, GestureNode>>();
		buildConnections();
		this.listener = listener;
		this.verifyMode = verifyMode;
		pattern = new StringBuilder();
		this.expectedPattern = expectedPattern;
	}

	/**
	 * Needs nodeList to be set first because findNodeById reads it; the constructor keeps that
	 * order.
	 */
	private void buildConnections() {
		connectionMap = new HashMap<String, GestureNode>();
		connectionMap.put("1,3", findNodeById(2));
		connectionMap.put("1,7", findNodeById(4));
		connectionMap.put("1,9", findNodeById(5));
		connectionMap.put("2,8", findNodeById(5));
		connectionMap.put("3,7", findNodeById(5));
		connectionMap.put("3,9", findNodeById(6));
		connectionMap.put("4,6", findNodeById(5));
		connectionMap.put("7,9", findNodeById(8));
	}

	private GestureNode findNodeById(int id) {
		for (GestureNode node : nodeList)
			if (node.getIndex() == id)
				return node;
		return null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Pair<GestureNode, GestureNode> segment : segments) {
			canvas.drawLine(segment.first.getCenterX(), segment.first.getCenterY(), segment.second.getCenterX(), segment.second.getCenterY(), linePaint);
		}
		canvas.drawLine(startX, startY, endX, endY, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (touchEnabled) {
			// Restores the normal line colour in case showErrorPath switched it to the error
			// colour.
			linePaint.setColor(Color.rgb(0xf5, 0x8e, 0x21));
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startX = (int) event.getX();
				startY = (int) event.getY();
				endX = (int) event.getX();
				endY = (int) event.getY();
				
				// A press outside every node leaves currentNode null, and the first node the
				// finger then enters starts the pattern.
				currentNode = findNodeAt(startX, startY);
				if (currentNode != null){
					currentNode.setState(NodeState.PRESSED);
					pattern.append(currentNode.getIndex());
				}
				break;
			case MotionEvent.ACTION_MOVE:
				GestureNode node = findNodeAt((int) event.getX(), (int) event.getY());
				if ((currentNode == null) && (node == null))
					break;
					
				if (currentNode == null) {
					currentNode = node;
					currentNode.setState(NodeState.PRESSED);
					pattern.append(currentNode.getIndex());
				}
					
				// When the finger is over empty space, the current node or an already used node,
				// only the live line follows the finger and nothing is added.
				if ((node == null) || (currentNode.equals(node)) || (NodeState.PRESSED == node.getState())) {
					startX = currentNode.getCenterX();
					startY = currentNode.getCenterY();
						
					endX = (int) event.getX();
					endY = (int) event.getY();
					invalidate();
					break;
				} 
				startX = currentNode.getCenterX();
				startY = currentNode.getCenterY();
					
				endX = node.getCenterX();
				endY = node.getCenterY();
				invalidate();
				
				node.setState(NodeState.PRESSED);

				// a node skipped over between the two is connected as well
				GestureNode connection = findConnection(currentNode, node);
				// If there is no node between the two, or that node is already used, one segment
				// is added and only the target id is appended.
				if ((connection == null) || (NodeState.PRESSED == connection.getState())) {
					Pair<GestureNode, GestureNode> direct = new Pair<GestureNode, GestureNode>(currentNode, node);
					segments.add(direct);
					currentNode = node;
					pattern.append(currentNode.getIndex());
						
					break;
				}
					
				// For example, moving from 1 to 9 with 5 unused adds segments 1-5 and 5-9 and
				// appends "59".
				Pair<GestureNode, GestureNode> part1 = new Pair<GestureNode, GestureNode>(currentNode, connection);
				segments.add(part1);
				pattern.append(connection.getIndex());
					
				Pair<GestureNode, GestureNode> part2 = new Pair<GestureNode, GestureNode>(connection, node);
				segments.add(part2);
				pattern.append(node.getIndex());
					
				connection.setState(NodeState.PRESSED);
				currentNode = node;
				break;
			case MotionEvent.ACTION_UP:
				// If no node was ever touched, releasing reports nothing to the listener.
				if (currentNode != null) {
					startX = currentNode.getCenterX();
					startY = currentNode.getCenterY();
						
					// Snaps the live line's end onto the last node so no stray tail is drawn after
					// release.
					if ((endX != currentNode.getCenterX()) || (endY != currentNode.getCenterY())) {
						endX = currentNode.getCenterX();
						endY = currentNode.getCenterY();
					} 
					invalidate();
						
					if (verifyMode){
						if(expectedPattern.equals(pattern.toString()))
							listener.onMatch();
						else
							listener.onMismatch();
					}else
						listener.onPatternDrawn(pattern.toString());
				}
				break;
			}
		}
		return true;
	}
	
	/**
	 * With delay > 0 the path is first shown in the error colour with its nodes set to WRONG, and
	 * touch is blocked. With 0 the reset is only posted, not run at once. The Handler binds to the
	 * calling thread's Looper, so this must be called on the UI thread.
	 */
	public void resetAfterDelay(long delay) {
		if (delay > 0){		
			touchEnabled = false;
			showErrorPath();
		}

		Handler h = new Handler();
		h.postDelayed(new ResetTask(), delay);
	}

	/**
	 * Bounds are half-open, so a point on a node's right or bottom edge misses that node. Points
	 * in the insets between nodes return null.
	 */
	private GestureNode findNodeAt(int x, int y) {
		for (GestureNode node : nodeList) {
			int left = node.getLeft();
			int right = node.getRight();
			
			if ((x >= left) && (x < right)) {
				int top = 	node.getTop();
				int bottom = node.getBottom();
				
				if ((y >= top) && (y < bottom))
					return node;
			}
		}
		return null;
	}

	private GestureNode findConnection(GestureNode node1, GestureNode node2) {
		int index1 = node1.getIndex();
		int index2 = node2.getIndex();
		
		// Orders the pair so a move from 3 to 1 finds the "1,3" entry, just as a move from 1 to 3
		// does.
		String key = (index1 < index2) ? index1 + "," + index2 : index2 + "," + index1;
		return connectionMap.get(key);
	}

	/**
	 * Marks only nodes that belong to a segment, so the single node of a one-node pattern stays
	 * PRESSED.
	 */
	private void showErrorPath() {
		linePaint.setColor(Color.rgb(0x9a, 0x07, 0x15));
		for (Pair<GestureNode, GestureNode> segment : segments) {
			segment.first.setState(NodeState.WRONG);
			segment.second.setState(NodeState.WRONG);
		}
		invalidate();
	}

	/**
	 * Clears the pattern, the segments and every node state, then re-enables touch.
	 */
	final class ResetTask implements Runnable {
		@Override
		public void run() {
			pattern = new StringBuilder();
			segments.clear();
			for (GestureNode node : nodeList) {
				node.setState(NodeState.NORMAL);
			}
			invalidate();
			touchEnabled = true;
		}
	}
	
	/**
	 * onMatch and onMismatch are called in verify mode and onPatternDrawn otherwise; each is
	 * called from onTouchEvent on ACTION_UP.
	 */
	public interface GestureListener{
		void onMatch();
		void onMismatch();
		
		void onPatternDrawn(String pattern);
	}

}
