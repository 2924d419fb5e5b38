/*
 * Draws a countdown circle whose look is set only by three setters, each of which triggers a
 * redraw. draw sizes everything from the smaller side of the bounds: the stroke width, the arc
 * inset and the text size. Alpha and colour filters apply to both the arc and the text.
 */
package com.welnevik.library.customview;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Countdown circle: an arc for the remaining part (progress 1 = full circle, 0 = none), the
 * remaining count in the middle, and an arc colour that steps through a palette by circularCount.
 * The three setters are the properties ObjectAnimator drives.
 */
public class CircleCountdownDrawable extends Drawable {
    private static final int[] ARC_COLORS = {0xFF2D7CF6, 0xFF4CB45C, 0xFFFF8A00, 0xFFFF5353, 0xFF9B59B6};
    private static final float STROKE_RATIO = 0.08f;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private float progress = 1f;
    private int showNumber;
    private int circularCount;

    public CircleCountdownDrawable() {
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(0xFF333333);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(float progress) {
        // Progress is clamped to 0..1, so an animator overshooting the range draws a full circle
        // or nothing.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidateSelf();
    }

    public void setShowNumber(int showNumber) {
        this.showNumber = showNumber;
        invalidateSelf();
    }

    public void setCircularCount(int circularCount) {
        this.circularCount = circularCount;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float size = Math.min(bounds.width(), bounds.height());
        // The arc rectangle is inset by half the stroke so the whole stroke stays inside the
        // bounds. With a size of 100, the stroke is 8 and the arc box is 92 wide, starting 4 in
        // from each edge.
        float stroke = size * STROKE_RATIO;
        float left = bounds.centerX() - size / 2 + stroke / 2;
        float top = bounds.centerY() - size / 2 + stroke / 2;
        arcBounds.set(left, top, left + size - stroke, top + size - stroke);
        arcPaint.setStrokeWidth(stroke);
        // The palette index repeats every five counts: circularCount 7 picks index 2, and -3 picks
        // index 3.
        arcPaint.setColor(ARC_COLORS[Math.abs(circularCount) % ARC_COLORS.length]);
        // The arc starts at the top (-90 degrees) and sweeps clockwise; progress 0.25 draws 90
        // degrees.
        canvas.drawArc(arcBounds, -90f, 360f * progress, false, arcPaint);
        textPaint.setTextSize(size * 0.4f);
        // The ascent is negative and the descent positive, so subtracting their average from the
        // centre puts the digits' vertical middle at the centre of the bounds.
        float baseline = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(String.valueOf(showNumber), bounds.centerX(), baseline, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        arcPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        arcPaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // The stroke leaves pixels outside the arc untouched, so the drawable is reported as
        // translucent.
        return PixelFormat.TRANSLUCENT;
    }
}
