/*
 * Draws the bar as usual, then paints the current progress as a whole-number percentage in white,
 * centred over it. Every setProgress call rebuilds the label through setTextProgress, and onDraw
 * measures and draws that stored string. The label therefore always shows the last value passed to
 * setProgress.
 */
package com.welnevik.finance.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MyProgressBar extends ProgressBar {

    private Paint textPaint;
    private String progressText;

    public MyProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }


    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        setTextProgress(progress);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect bounds = new Rect();
        // getTextBounds measures the glyph box relative to the baseline origin, with top negative.
        // Subtracting the box centre from the view centre centres the text. Example: a 400x40 view
        // with bounds (0,-14)-(36,0) gives x = 200-18 = 182 and baseline y = 20-(-7) = 27.
        textPaint.getTextBounds(progressText, 0, progressText.length(), bounds);
        int x = getWidth() / 2 - bounds.centerX();
        int y = getHeight() / 2 - bounds.centerY();
        canvas.drawText(progressText, x, y, textPaint);
    }

    private void initPaint() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
    }

    private void setTextProgress(int progress) {
        // Example: progress 37 with max 200 gives 0.185, times 100 is 18.5, and the int cast
        // truncates it to 18, so the label reads 18%.
        int current = (int) (progress * 1.0f / getMax() * 100);
        progressText = String.valueOf(current) + "%";
    }
}
