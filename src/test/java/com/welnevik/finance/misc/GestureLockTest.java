/*
 * Drives the gesture lock in OverhandActivity with synthetic touch strokes and checks the
 * resulting toasts and node images. The setup builds the activity and splits its container into
 * the view that receives touches (child 0) and the grid of nine nodes (child 1). draw turns node
 * numbers into one down, move and up gesture through the node centres, then lets the main looper
 * run. image reads which drawable a node's background was built from. Within each test the order
 * of draws matters: the first stroke sets the pattern and every later stroke is compared with it.
 */
package com.welnevik.finance.misc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.welnevik.finance.AppTestBase;
import com.welnevik.finance.Overhand.OverhandActivity;
import com.welnevik.finance.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The gesture lock: the first pattern sets it, later ones are checked, a wrong one shows red and blocks for a while. */
public class GestureLockTest extends AppTestBase {
    private View lines;
    private ViewGroup grid;

    @Before
    public void open() {
        OverhandActivity activity = Robolectric.buildActivity(OverhandActivity.class).setup().get();
        ViewGroup container = activity.findViewById(R.id.container);
        lines = container.getChildAt(0);
        grid = (ViewGroup) container.getChildAt(1);
    }

    /** Drags a finger over the given nodes (1..9, row by row) and lifts it. */
    private void draw(int... nodes) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < nodes.length; i++) {
            // Node n is grid child n - 1, so the numbers 1 to 9 must match the grid's child order.
            View node = grid.getChildAt(nodes[i] - 1);
            float x = (node.getLeft() + node.getRight()) / 2f;
            float y = (node.getTop() + node.getBottom()) / 2f;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Every event shares the down time t and moves its event time forward by 1 ms per
            // node, so they form one ordered gesture. The events go to the overlay view, and the
            // grid only supplies coordinates.
            lines.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
            if (i == nodes.length - 1) {
                // The lift reuses the last node's point one millisecond later, which ends the
                // stroke on that node.
                lines.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Work the lock posts after the lift, such as toasts and image changes, only runs once the
        // main looper idles, so the asserts can see it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int image(int node) {
        return shadowOf(grid.getChildAt(node - 1).getBackground()).getCreatedFromResId();
    }

    @Test
    public void firstPatternSetsTheLockAndTheSameOneMatches() {
        draw(1, 2, 3, 6);
        assertEquals(0, ShadowToast.shownToastCount());
        // After the first stroke no toast is shown and the node is back to its normal image, so
        // the lock was only stored.
        assertEquals(R.mipmap.gesture_node_normal, image(1));
        draw(1, 2, 3, 6);
        assertEquals("设置手势密码成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void skippedMiddleNodeCountsAndAWrongPatternShowsRedUntilTheReset() {
        draw(1, 2, 3);
        draw(1, 3);                       // passes over 2, so it is 1-2-3
        assertEquals("设置手势密码成功", ShadowToast.getTextOfLatestToast());

        draw(1, 4, 7);
        assertEquals("手势密码输入错误", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.gesture_node_wrong, image(4));
        assertEquals(R.mipmap.gesture_node_normal, image(2));
        // The count is taken while the nodes are red, so the next assert can show that a stroke
        // drawn now adds no toast.
        int shown = ShadowToast.shownToastCount();
        draw(1, 2, 3);                    // ignored while red
        assertEquals(shown, ShadowToast.shownToastCount());

        // Letting 1.5 s of main-looper time pass runs the delayed reset. The node turns normal
        // again and strokes are accepted, which the count going up by exactly one confirms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(R.mipmap.gesture_node_normal, image(4));
        draw(1, 2, 3);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals("设置手势密码成功", ShadowToast.getTextOfLatestToast());
    }
}
