/*
 * Draws an orange ring that winds down from a full circle over 10 s, with a number in the middle
 * that counts down from 10 to 0. onMeasure fixes the ring's center and radius from the measured
 * size. Each onDraw draws the current arc and number, then advances both by one 10 ms frame and
 * schedules the next one. Both the arc and the countdown depend on the elapsed value kept in the
 * view, so the animation runs once per instance.
 */
package com.welnevik.library.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.welnevik.finance.R;

public class CountDownCircleView extends View {

	private int viewWidth;
	private int viewHeight;

	private int color;

	/**
	 * The arc starts at the top (-90°). Each frame moves the start forward and shortens the sweep
	 * by 0.36°, so the ring retracts clockwise from its leading end.
	 */
	private float startAngle=-90;
	private float sweepAngle=360;
	private float degreesDrawn=0;
	
	private int  strokeWidth;
	
	private Paint arcPaint;
	private Paint shadowPaint;
	private Paint textPaint;
	private Paint borderPaint;
	
	private Context  context;
	int radius;
	int centerX;
	int centerY;
	
	//大小常量
	private static final float RADIUS_RATIO=0.21428572f;
	private static final float OFFSET_RATIO=0.15f;
	
    int  countdownValue=10;
    int  tickCount=10;
	//一个周期内已经消耗的时间
	private float  elapsed = 0;
	
	//圆弧整个周期时长
	private float  totalDuration = 10*1000;
    //圆弧 周期分成的步数
	private float  stepCount =  10*100;
	
	//一个圆弧步长内的时间
	private float  frameTime = totalDuration/stepCount;
	//一个数字跳动间隔内的时间
	private float  tickTime = totalDuration/tickCount;
	
	private  float  offsetY =0;
	
    int  densityDpi;
	
	public CountDownCircleView(Context context) {
		this(context, null);
	}


	public CountDownCircleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
      
	public CountDownCircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);	
		this.context=context;
	
	
		densityDpi=getResources().getDisplayMetrics().densityDpi;
		// The stroke is 5 px on screens up to 320 dpi and 10 px on denser ones; the radius
		// calculation subtracts two stroke widths.
		if (densityDpi <= 320) {
			strokeWidth = 5;
		} else {
			strokeWidth = 10;
		}
   
		initPaints();
	}

	
	private void initPaints(){		
		if (Build.VERSION.SDK_INT >= 23) {
			color = getResources().getColor(R.color.brightorange, null);
		} else {
			color = getResources().getColor(R.color.brightorange);
		}

		arcPaint = new Paint();
		arcPaint.setAntiAlias(true);
		arcPaint.setColor(color);

		// 设置线段端点样式为圆头
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		// 设置绘制样式，FILL是填充，STROKE是画线，FILL_AND_STROKE是两者都有
		arcPaint.setStyle(Paint.Style.STROKE);
		// 设置线段的宽度
		arcPaint.setStrokeWidth(strokeWidth);

		textPaint=new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(color);
	}
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The size just measured (getWidth and getHeight are still 0 on the first pass).
		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();
    
		
		// The height-based radius is used when it fits in half the width; otherwise half the width
		// is used. For example, 400 x 600 with a 10 px stroke gives 600 × ratio ≈ 128.6 ≤ 200, so
		// (int)(128.6 - 20) = 108.
		radius=(viewHeight*RADIUS_RATIO<=viewWidth/2?(int)(viewHeight*RADIUS_RATIO-2*strokeWidth):viewWidth/2-2*strokeWidth);
		centerX=viewWidth/2;
		// The top of the ring sits at OFFSET_RATIO of the height; with the example above, 90 + 108
		// + 10 = 208.
		centerY=(int)(viewHeight*OFFSET_RATIO+radius+strokeWidth);
		Log.d("width:", "height="+viewHeight+" width="+viewWidth +" x= "+centerX+" y="+centerY );
}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.translate(centerX, centerY);	         
		RectF arcRect=new RectF(-radius, -radius, radius, radius);
		canvas.drawArc(arcRect, startAngle, sweepAngle, false, arcPaint);

		// After n frames the sweep is 360 - 0.36n, which reaches 0 on frame 1000 (elapsed 10000).
		// That frame still schedules one more draw, and the following frame, at elapsed 10010,
		// stops.
		elapsed+=frameTime;
		if(elapsed<=totalDuration){ 
			    if(sweepAngle>=0){
		        startAngle+=360/stepCount;
		        degreesDrawn+=360/stepCount;
		        sweepAngle=360-degreesDrawn;
		        Log.d("Angle", "startAngle= "+startAngle+"\nsweepAngle= "+sweepAngle+"\nstartDegress="+degreesDrawn);
		        
		        postInvalidateDelayed((long)frameTime);
			    }
		}
		 
		
		Path path = new Path();
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float textHeight = fm.descent - fm.ascent;
		Rect rect = new Rect();
		textPaint.getTextBounds(String.valueOf(countdownValue), 0,(String.valueOf(countdownValue)).length(), rect);
		// The text is centered horizontally, and its baseline is the ring's center, so the digits
		// sit just above the middle.
		float x = -rect.width() / 2;
		float y = 0;	 
		path.moveTo(x, y);
		path.lineTo(-x, y);
		canvas.drawTextOnPath((String.valueOf(countdownValue)), path, 0, 0, textPaint);
		// The number follows the arc's elapsed time: it drops by one every tickTime (1000 ms).
		if(elapsed>=(tickCount-countdownValue+1)*tickTime && countdownValue>0){    //每次跳一个数字
		countdownValue--;
		        }
		
	}
	
	}
