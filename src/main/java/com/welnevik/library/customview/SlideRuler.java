/*
 * Turns horizontal drags into whole-step value changes. Every change goes through updateValue,
 * which clamps the value, redraws and reports the new value as text. onDraw lays out ticks around
 * the current value, so the ruler appears to slide under the fixed centre line. Setting the
 * minimum current value can move the value at once; setting the minimum, maximum or step only
 * redraws.
 */
package com.welnevik.library.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal ruler that is dragged sideways to pick an amount. Ticks are one unit (step) apart,
 * with a long labelled tick every ten units; the fixed line in the middle marks the current value.
 * The value moves in whole units and stays between the larger of the minimum and the minimum
 * current value, and the maximum. Every change is reported to the SlideRulerDataInterface.
 */
public class SlideRuler extends View {

    /**
     * Counted in steps from minValue, so with minValue 0 and a step of 100 the labels read 0,
     * 1000, 2000.
     */
    private static final int LONG_TICK_EVERY = 10;

    private int minValue = 0;
    private int maxValue = 100;
    private int currentValue = 0;
    private int minUnitValue = 1;
    private int minCurrentValue = 0;
    private SlideRulerDataInterface dataInterface;

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float tickSpacing;
    private float lastX;
    /**
     * This holds the fraction of a tick dragged but not yet turned into a step, carried from one
     * move event to the next.
     */
    private float dragRemainder;

    public SlideRuler(Context context) {
        this(context, null);
    }

    public SlideRuler(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRuler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tickSpacing = dp(10);
        tickPaint.setColor(Color.parseColor("#C7C7C7"));
        tickPaint.setStrokeWidth(dp(1));
        indicatorPaint.setColor(Color.parseColor("#FF5353"));
        indicatorPaint.setStrokeWidth(dp(2));
        textPaint.setColor(Color.parseColor("#95989D"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setSlideRulerDataInterface(SlideRulerDataInterface dataInterface) {
        this.dataInterface = dataInterface;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    /**
     * Moves the ruler to value (kept in range) and reports it.
     */
    public void setCurrentValue(int value) {
        updateValue(value);
    }

    /**
     * The step of the ruler; values below 1 count as 1.
     */
    public void setMinUnitValue(int step) {
        this.minUnitValue = step < 1 ? 1 : step;
        invalidate();
    }

    /**
     * The smallest value the ruler may be moved to (for an amount, the minimum investment).
     */
    public void setMinCurrentValue(int minCurrentValue) {
        this.minCurrentValue = minCurrentValue;
        // Raising the minimum current value pulls the current value up to it, while lowering it
        // leaves the value where it is.
        if (currentValue < minCurrentValue) {
            updateValue(minCurrentValue);
        }
    }

    private int lowerBound() {
        return Math.max(minValue, minCurrentValue);
    }

    private void updateValue(int value) {
        // The upper bound never falls below the lower one. With minValue 0, a minimum current
        // value of 150 and a maximum of 100, every value becomes 150.
        int upper = Math.max(maxValue, lowerBound());
        int clamped = Math.max(lowerBound(), Math.min(upper, value));
        currentValue = clamped;
        invalidate();
        if (dataInterface != null) {
            // The listener is called on every update, even when clamping leaves the value
            // unchanged, such as a drag past either end.
            dataInterface.onValueChanged(String.valueOf(clamped));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The view takes the full offered width, and its height defaults to 60 dp unless the
        // parent dictates it.
        int height = resolveSize((int) dp(60), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float bottom = getHeight();
        float shortTick = dp(12);
        float longTick = dp(22);
        canvas.drawLine(0, bottom - 1, getWidth(), bottom - 1, tickPaint);
        // units from minValue to the current value, and how many ticks fit on each side
        int visibleTicks = (int) (centerX / tickSpacing) + 1;
        // A value off the step grid shifts all ticks left. With minValue 0, a step of 5 and a
        // value of 12, currentUnits is 2 and the remaining 2 moves the ticks 0.4 of a spacing.
        int currentUnits = (currentValue - minValue) / minUnitValue;
        float offset = ((currentValue - minValue) % minUnitValue) / (float) minUnitValue * tickSpacing;
        for (int i = -visibleTicks; i <= visibleTicks; i++) {
            int units = currentUnits + i;
            // The value is computed in long so that large unit counts cannot overflow int before
            // the range check.
            long value = (long) minValue + (long) units * minUnitValue;
            // Ticks outside minValue..maxValue are not drawn, so the ends of the ruler show blank
            // space.
            if (value < minValue || value > maxValue) {
                continue;
            }
            float x = centerX + i * tickSpacing - offset;
            boolean isLong = units % LONG_TICK_EVERY == 0;
            canvas.drawLine(x, bottom, x, bottom - (isLong ? longTick : shortTick), tickPaint);
            if (isLong) {
                canvas.drawText(String.valueOf(value), x, bottom - longTick - dp(4), textPaint);
            }
        }
        canvas.drawLine(centerX, 0, centerX, bottom, indicatorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                dragRemainder = 0;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag once the ruler has been
                    // touched.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // dragging to the left shows larger values
                dragRemainder += (lastX - event.getX()) / tickSpacing;
                lastX = event.getX();
                int steps = (int) dragRemainder;
                if (steps != 0) {
                    dragRemainder -= steps;
                    updateValue(currentValue + steps * minUnitValue);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling the touch lets the parent intercept touches again.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
