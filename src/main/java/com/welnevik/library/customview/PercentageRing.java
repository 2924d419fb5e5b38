/*
 * Draws a filled circle with a gray background ring, an arc starting at the top, and the current
 * percentage in the center. onMeasure makes the view square, shrinks the radius to fit, and sets
 * the arc bounds that onDraw uses. onDraw steps the displayed value up by 1% (3.6°) per 10 ms
 * frame until it reaches targetPercent. setTargetPercent changes the goal, and a lower target cuts
 * the arc back at once.
 */
package com.welnevik.library.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.welnevik.finance.R;

public class PercentageRing extends View{
	private Paint circlePaint;

	private Paint textPaint;

	private Paint arcPaint;

	private Paint ringPaint;

	private int centerX;

	private int centerY;

	private float sweepAngle;

	private RectF arcBounds;
	// 扇形的起始位置
	private float startAngle;

	private int circleColor;

	// 目标百分比
	private float targetPercent;

	private float currentPercent;

	private int radius;

	private int arcColor;

	// 显示百分比数值的大小
	private int textSize;

	// 数值在圆环的中心
	private int textColor;

	private String logTag = "PercentageRing";

	public PercentageRing(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints(context);
	}

	/**
	 * Only this constructor reads the XML attributes. With the other two, the colors, radius and
	 * target stay 0 unless a setter changes them.
	 */
	public PercentageRing(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PercentageRing);
		circleColor = typedArray.getColor(R.styleable.PercentageRing_circleColor, 0xFFAFB4DB);
		arcColor = typedArray.getColor(R.styleable.PercentageRing_arcColor, 0xFF6950A1);
		radius = typedArray.getInt(R.styleable.PercentageRing_ringRadius, 60);
		textColor = typedArray.getColor(R.styleable.PercentageRing_ringTextColor, 0xffffffff);
		targetPercent = typedArray.getInt(R.styleable.PercentageRing_targetPercent, 0);

		typedArray.recycle();
		initPaints(context);
	}

	public PercentageRing(Context context) {
		super(context);
		initPaints(context);
	}

	/**** 初始化所以属性 ****/
	private void initPaints(Context context) {
		
		// -90° is twelve o'clock, since drawArc measures from three o'clock and turns clockwise.
		startAngle = -90; 

		sweepAngle = 0; 

		currentPercent = 0; 

		circlePaint = new Paint();

		circlePaint.setAntiAlias(true); 

		circlePaint.setColor(circleColor); 

		circlePaint.setStyle(Paint.Style.FILL); 

		textPaint = new Paint();

		textPaint.setColor(textColor); 

		textPaint.setAntiAlias(true); 

		textPaint.setStyle(Paint.Style.FILL); 
		// The text size starts at 12 dp; textSize caches it in whole pixels for the vertical
		// offset in onDraw.
		textPaint.setStrokeWidth((float) (0.025*radius)); 
		textPaint.setTextSize(dpToPx(12)); 
		
		textPaint.setTextAlign(Paint.Align.CENTER); 

		arcPaint = new Paint();
		
		arcPaint.setAntiAlias(true); 

		arcPaint.setColor(arcColor); 

		arcPaint.setStyle(Paint.Style.STROKE); 

		// The ring and arc strokes are 15% of the radius: a radius of 60 gives 9 px.
		arcPaint.setStrokeWidth((float) (radius*0.15)); 
		
		arcPaint.setStrokeCap(Paint.Cap.ROUND); 

		ringPaint = new Paint();
		
		ringPaint.setAntiAlias(true); 

		ringPaint.setColor(0xffe5eaf0); 

		ringPaint.setStyle(Paint.Style.STROKE); 

		ringPaint.setStrokeWidth((float) (radius*0.15));

		ringPaint.setStrokeCap(Paint.Cap.ROUND); 
		textSize = (int) textPaint.getTextSize(); 
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both dimensions come from the width spec, so the view is always square and the height
		// spec is ignored.
		setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(widthMeasureSpec));

		centerX = getMeasuredWidth() / 2; 
		centerY = getMeasuredHeight() / 2; 
		if (radius > centerX) { 

			radius = centerX; 

			// A radius that would not fit is cut to 92.5% of half the width. For example, width
			// 100 gives centerX 50, and radius 60 becomes (int)(50 - 3.75) = 46, with text size
			// 23.
			radius = (int) (centerX - radius * 0.075); 
			//调整字体大小,按比例的方式
			textPaint.setStrokeWidth((float) (0.025*radius));
			textPaint.setTextSize(radius/2);
			arcPaint.setStrokeWidth((float) (radius*0.075));
			textSize = (int) textPaint.getTextSize(); 
		}
		// The bounds are rebuilt on each measure, so onDraw depends on at least one measure pass
		// having run.
		arcBounds = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius); 
	}

	private int measureSize(int measureSpec) {

		int result = 0; 

		int mode = MeasureSpec.getMode(measureSpec); 

		int size = MeasureSpec.getSize(measureSpec); 

		if (mode == MeasureSpec.EXACTLY) { 

			result = size; 

		} else {

			// For wrap_content, the size is the diameter plus 7.5% margin: a radius of 60 gives
			// (int)(129.0) = 129; AT_MOST then caps this at the available size.
			result = (int) (radius * 1.075 * 2); 

			if (mode == MeasureSpec.AT_MOST) { 

				result = Math.min(result, size); 
			}
		}
		return result; 
	}

	@Override
	protected void onDraw(Canvas canvas) { 
		
		super.onDraw(canvas);
		Log.e(logTag, "Canvas: " + textColor);

		// 圆
		canvas.drawCircle(centerX, centerY, radius, circlePaint);
		// 圆环
		canvas.drawArc(arcBounds, 0, 360, false, ringPaint);
		// 扇形
		canvas.drawArc(arcBounds, startAngle, sweepAngle, false, arcPaint);
		// 中央百分比
		canvas.drawText(formatPercent(currentPercent) + "%", centerX, centerY + textSize / 4, textPaint);

		/****** 逐步增加到目标百分比 *********/
		if (currentPercent < targetPercent) { 
			// Each frame adds 1% and 3.6° (360/100), then redraws after 10 ms. A lower target
			// shrinks the arc in setTargetPercent.
			currentPercent += 1; 
			sweepAngle += 3.6; 
			postInvalidateDelayed(10); 
		}

	}/**** 重绘view ****/

	private String formatPercent(float f) {
		
		// String.valueOf always writes a decimal point for floats, so 12.0 becomes "12.0", then
		// "12.", then "12", while 12.5 is left as it is.
		String str = String.valueOf(f); 
		if (str.indexOf(".") > 0) { 
			str = str.replaceAll("0+?$", "");
			str = str.replaceAll("[.]$", ""); 

		}
		return str; 
	}/**** 去掉小数末尾多余的0和小数点 ****/

	public void setTargetPercent(int targetPercent) {

		// The arc grows from currentPercent on the redraw; a lower target shrinks it to the target.
		this.targetPercent = targetPercent; 
		if (currentPercent > targetPercent) {
			currentPercent = targetPercent;
			// The arc angle is the percent times 3.6, so 50% gives 180°.
			sweepAngle = targetPercent * 3.6f;
		}
		invalidate();

		Log.e(logTag, "setTargetPercent");
	}/**** 设置最终的百分比 ****/

	public float dpToPx(float dp) {

		// Adding 0.5 rounds when the result is later cast to int: 12 dp at density 2.0 gives 24.5,
		// which textSize caches as 24.
		return dp * getResources().getDisplayMetrics().density + 0.5f; 
	}/**** 将dp值转换为px值 ****/
	public void setPercentTextColor(int color){

		if(textPaint!=null){

			// The new color applies on the redraw that invalidate requests.
			textPaint.setColor(color);
			
			invalidate(); 
		}
		/**** 根据传入颜色值设置百分比字体颜色，并重绘View ****/

	}
	public void setArcColor(int color){
		if(arcPaint!=null){
		   arcPaint.setColor(color);
		   invalidate();
		   
		}
		/**** 根据传入颜色值设置圆弧的颜色，并重绘View ****/
	}
}
