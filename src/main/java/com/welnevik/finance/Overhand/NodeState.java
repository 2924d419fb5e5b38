/*
 * Integer constants for a gesture node's display state, read by GestureNode.setState.
 */
package com.welnevik.finance.Overhand;

public class NodeState {
	public static final int NORMAL = 0;
	public static final int PRESSED = 1;
	public static final int WRONG = 2;
}
