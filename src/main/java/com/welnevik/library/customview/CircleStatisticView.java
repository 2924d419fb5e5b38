/*
 * Draws a gauge made of a gray track arc, a label, the interest rate followed by "%", and an
 * orange progress arc that grows along the track. The track runs from startAngle over sweepAngle,
 * and a percent of 1 fills all of it. The growth is driven by onDraw itself: each frame adds 10 ms
 * to elapsed and one hundredth of the target sweep, then schedules the next frame until elapsed
 * reaches 1000. setPercent and setInterestRate only store values, so the next draw picks them up.
 */
package com.welnevik.library.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.welnevik.finance.R;
import com.welnevik.library.textsize.TextSizeCalculator;

public class CircleStatisticView extends View {
	
	int  viewWidth;
	int  viewHeight;
	
	//一个周期内已经消耗的时间
	private float  elapsed = 0;
	//周期时长
	private float  duration = 1000;
	//周期分成的步数
	private float  stepCount = 100;
	//一个步长的时间
	private float  stepDuration = duration/stepCount;
		
	/**
	 * These come from XML attributes; the defaults are -200 and 220, so the track starts at 160°
	 * (lower left, with 0° at three o'clock and angles going clockwise) and ends at 20°, leaving
	 * the bottom open.
	 */
	private float  startAngle;
	private float  sweepAngle;
	
	/**
	 * The progress arc always starts where the track starts; only animSweep changes.
	 */
	private float  animStartAngle;
	private float  animSweep;
	
	private float percent;
	float arcSweep;
		
	private String valueText;
	private float  interestRate;
	private String  label="预期年化收益率";
	
	private int  trackColor;
	private int  progressColor;
	
	private Paint  trackPaint;
	private Paint  progressPaint;
	private Paint  textPaint;
	
	private int innerPadding;
	private int outerPadding;
	
	int  densityDpi;
	
	private int       strokeWidth;
	private Rect      textBounds;
	private Typeface  typeface;   //设置显示预期利率数字的字体
	
	private boolean animating;
	
	
	public CircleStatisticView(Context context) {
		this(context, null);
	}

	public CircleStatisticView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleStatisticView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.CircleStatisticView, 0, 0);
		startAngle = typedArray.getFloat(R.styleable.CircleStatisticView_startAngle, -200f);
		sweepAngle = typedArray.getFloat(R.styleable.CircleStatisticView_sweepAngle, 220f);
		// 根据屏幕密度设置圆环的宽度
		densityDpi = getResources().getDisplayMetrics().densityDpi;

		// The XML stroke width takes priority; without it, screens up to 320 dpi get 10 px and
		// denser screens get 20 px.
		if (densityDpi <= 320) {
			strokeWidth = typedArray.getInt(R.styleable.CircleStatisticView_arcStrokeWidth, 10);
		} else {
			strokeWidth = typedArray.getInt(R.styleable.CircleStatisticView_arcStrokeWidth, 20);
		}
		typedArray.recycle();
		initPaints();
		animStartAngle = startAngle;
		animSweep = 0;
		
	}
		
	private void initPaints(){
		// API 23 added the theme-aware getColor overload; older releases use the single-argument
		// form.
		if (Build.VERSION.SDK_INT >= 23) {
			trackColor = getResources().getColor(R.color.whites2, null);
			progressColor = getResources().getColor(
					R.color.brightorange, null);
		} else {
			trackColor = getResources().getColor(R.color.whites2);
			progressColor = getResources().getColor(R.color.brightorange);
		}
		trackPaint = new Paint();
		trackPaint.setColor(trackColor);
		trackPaint.setAntiAlias(true);
		trackPaint.setStrokeWidth(strokeWidth);
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeCap(Paint.Cap.ROUND);

		progressPaint = new Paint();
		progressPaint.setColor(progressColor);
		progressPaint.setAntiAlias(true);
		progressPaint.setStrokeWidth(strokeWidth);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);

		innerPadding = 20;
		outerPadding = 20 + 50;

		textPaint = new Paint();
		textPaint.setAntiAlias(true);

		typeface = Typeface.createFromAsset(getContext().getAssets(),
				"DIN_Alternate_Bold.ttf");
		textBounds = new Rect();

		percent = getPercent() != 0.0f ? getPercent() : 0;
		interestRate=getInterestRate()!=0.0f? getInterestRate():0.0f;
	}
	public float getInterestRate() {
		return interestRate;
	}

	public float getPercent() {
		return percent;
	}
	
	@Override
	protected void onSizeChanged(int width,int height,int oldwidth,int oldheight ){
		
		super.onSizeChanged(width, height, oldwidth, oldheight);
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		viewWidth = getWidth();
		viewHeight = getHeight();
         
		// For example, a 600 x 400 view with a 10 px stroke gives min(300, 200) - 20 = 180.
		int  radius= Math.min(viewWidth/2, viewHeight/2)-2*strokeWidth;
		// After this, every arc and text coordinate is measured from the horizontal center at 4/7
		// of the height, so the gauge sits slightly below the middle.
		canvas.translate(viewWidth / 2, viewHeight*4/7);

		RectF arcRect = new RectF(-radius, -radius, radius,
				radius);
		canvas.drawArc(arcRect, startAngle, sweepAngle, false, trackPaint);
		
		progressPaint.setColor(progressColor);
		progressPaint.setAntiAlias(true);
		
		textPaint.setColor(progressColor);
		//对应值"预期年化收益率"   //size 根据View的宽和高设置字体大小
		int size=TextSizeCalculator.computeTextSize(viewWidth, viewHeight);
		// The base size is scaled by screen density: 241–320 dpi uses ×1.5 (15 becomes 22 after
		// integer math), up to 480 dpi uses ×2, above that ×3, and 240 dpi or less stays unscaled.
		if(densityDpi>240){
			if(densityDpi<=320){
				size=size*3/2;
			}else if(densityDpi<=480){
			size*=2;
			}else{
				size*=3;
			}
		}
		textPaint.setTextSize(size);
			
			Path path = new Path();
			float halfRadius=radius*1/2;
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			fm.descent=fm.ascent;
			
			Rect rect = new Rect();
			textPaint.getTextBounds(label, 0, label.length(), rect);
			// Half the measured text width is used as a negative x, so the straight path from x to
			// -x centers the label on the origin.
			float x = -rect.width() / 2;
			// ascent is negative, so with radius 180 (halfRadius 90) and ascent -20, y is -70,
			// which puts the label's baseline 70 px above the origin.
			float y = -(halfRadius+fm.ascent);
			
		path.moveTo(x, y);
		path.lineTo(-x, y);
		canvas.drawTextOnPath(label, path, 0, 0, textPaint);
		
		// The value is drawn three times the label size, but fm still holds the label's metrics
		// because it was read before this size change.
		textPaint.setTextSize(size*3);
		fm.descent=fm.ascent;
		
		Rect valueRect = new Rect();
		valueText=String.valueOf(interestRate)+"%";
		textPaint.getTextBounds(valueText, 0, valueText.length(), valueRect);
		 x = -valueRect.width() / 2;
			// 数值文字的位置沿用标签文字的ascent
			y = -(2*fm.ascent);
			Path valuePath = new Path();
			valuePath.moveTo(x, y);
			valuePath.lineTo(-x, y);
			
			textPaint.setTypeface(typeface);
			canvas.drawTextOnPath(valueText, valuePath, 0, 0, textPaint);
				
		// The progress arc is drawn after the track so it paints over it.
		canvas.drawArc(arcRect, animStartAngle, animSweep, false, progressPaint);
		
		// arcSweep is recomputed on every frame, so changing percent mid-animation changes the
		// size of the remaining steps.
		arcSweep=percent*sweepAngle;
		// The timing counts frames rather than clock time: each draw adds 10 ms whether or not it
		// came from the scheduled redraw. elapsed is never reset, so once it reaches 1000 the arc
		// stops growing for the life of the view.
		elapsed+=stepDuration;
		if(elapsed<duration){		
			 animSweep+=arcSweep/stepCount;
			 System.out.println("current:"+animSweep);
			 postInvalidateDelayed((long)stepDuration);
		}
	}
	
	/**
	 * 设置圆环的百分比
	 */
	public void setPercent(float percent){
		// No invalidate here; the value only takes effect on the next draw.
		this.percent=percent;
	}
	
	/**
	 * 设置圆环显示的利率值
	 */
	public void setInterestRate(float interestRate){
		// The value is formatted with String.valueOf, so 6.5 shows as "6.5%" and 7 as "7.0%".
		this.interestRate=interestRate;		
	}

}
