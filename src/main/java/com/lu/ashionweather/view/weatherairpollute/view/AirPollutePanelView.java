/*
 * Draws a circular air-quality gauge: a faint ring with eight tick marks, the AQI number or an
 * over-limit label, a caption, an icon beside a category text, and a colored arc whose sweep is
 * the current progress. updateApi sets the three text sizes and starts a 1.5-second animation that
 * moves progress from 0 to value/500. Each frame stores progress and invalidates, so onDraw
 * recomputes the shown value from progress alone. Touch events toggle a pressed flag that dims the
 * text, and an optional listener is told when the animation ends.
 */
package com.lu.ashionweather.view.weatherairpollute.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lu.ashionweather.R;
import com.lu.ashionweather.utils.AqiUtils;
import com.lu.feedback.util.BitmapUtil;
import com.lu.utils.DeviceUtil;

public class AirPollutePanelView extends View {

	Context mContext;
	
	Paint mProgressPaint;
	Paint mPanelScalePaint;
	Paint mPanelPaint;

	Paint mtextPaint;

	private int textColor;
	
	Paint mimgPaint;

	/**
	 * Top of the scale: progress 1.0 maps to 500, and updateApi clamps larger values to it.
	 */
	final float MAXAQI = 500;
	int width;
	int height;
	private boolean isPress;

	/**
	 * Fraction from 0 to 1 of MAXAQI now on screen; only the animator writes it, and onDraw reads
	 * it.
	 */
	float progress;
	private float aqiValueSize;
	private float aqiTitleSize;
	private float aqiTypeSize;

	public AirPollutePanelView(Context context) {
		this(context, null);
	}
	
	public AirPollutePanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Default sizes only; each updateApi call replaces all three.
		aqiValueSize = getResources().getDimensionPixelSize(R.dimen.textsize_72sp);
		aqiTitleSize = getResources().getDimensionPixelSize(R.dimen.textsize_16sp);
		aqiTypeSize = getResources().getDimensionPixelSize(R.dimen.textsize_20sp);
		mContext = context;
		initViews();
	}
	
	private void initViews() {
		// 绘制进度的paint
		mProgressPaint = new Paint();
		mProgressPaint.setStyle(Paint.Style.STROKE);
		mProgressPaint.setAntiAlias(true);
		mProgressPaint.setStrokeWidth(DeviceUtil.dip2px(mContext, 4));

		// 绘制仪表盘的paint
		mPanelPaint = new Paint();
		mPanelPaint.setStyle(Paint.Style.STROKE);
		mPanelPaint.setAntiAlias(true);
		mPanelPaint.setStrokeWidth(DeviceUtil.dip2px(mContext, 4));
		mPanelPaint.setColor(Color.parseColor("#66e0f0ff"));
		
		// 绘制刻度线的paint
		mPanelScalePaint = new Paint();
		mPanelScalePaint.setStyle(Paint.Style.STROKE);
		mPanelScalePaint.setAntiAlias(true);
		mPanelScalePaint.setStrokeWidth(DeviceUtil.dip2px(mContext, 1));
		mPanelScalePaint.setColor(Color.parseColor("#66e0f0ff"));
		
		// 绘制文字的paint
		mtextPaint = new Paint();
		mtextPaint.setAntiAlias(true);
		// 设置文字居中
		mtextPaint.setTextAlign(Paint.Align.CENTER);

		mimgPaint = new Paint();
		mimgPaint.setAntiAlias(true);
		mimgPaint.setStyle(Paint.Style.STROKE);
		
		textColor = Color.WHITE;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Cached because onDraw centers on width/2, height/2 and sizes the ring from the width
		// alone.
		width = getWidth();
		height = getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The pressed color applies to the number and the category text; onTouchEvent triggers the
		// redraw.
		if (isPress) {
			textColor = Color.parseColor("#ccffffff");
		} else {
			textColor = Color.WHITE;
		}

		// Example: progress 0.3 gives 150; the cast truncates, so mid-animation values step
		// through whole numbers.
		int realValue = (int) (progress * MAXAQI);

		// 平移画布至绘制点0,0
		canvas.translate(width / 2, height / 2);
		// 绘制仪表盘背景弧
		float r = width / 2 - mProgressPaint.getStrokeWidth()
				- DeviceUtil.dip2px(mContext, 4);
		// With r = width/2 − 4dp stroke − 4dp, the progress arc drawn at r + 6dp with a 4dp stroke
		// reaches r + 8dp, exactly half the width.
		canvas.drawCircle(0, 0, r, mPanelPaint);
		// 旋转画布进行绘制刻度线
		for (int i = 0; i < 8; i++) {
			// Each tick runs inward from r − 2dp (the ring's inner edge) to r − 6dp; eight 45°
			// turns make a full circle and leave the canvas unrotated for the text below.
			canvas.drawLine(0, r - mPanelPaint.getStrokeWidth() / 2, 0, r
					- DeviceUtil.dip2px(mContext, 6), mPanelScalePaint);
			canvas.rotate(45);
		}

		// 绘制文字
		int capitalSpace = DeviceUtil.sp2px(mContext, 50) / 2;
		mtextPaint.setTypeface(Typeface.create("sans-serif-thin",
				Typeface.NORMAL)); // thin body
		// Set by updateApi when the input exceeded 500; a fixed label then replaces the clamped
		// number.
		if (isGreaterThanMax) {
			onDrawText(canvas, 0, capitalSpace, aqiValueSize, "爆表", Color.parseColor("#FFFFFFFF"));
		} else {
			onDrawText(canvas, 0, capitalSpace, aqiValueSize, String.valueOf(realValue), textColor);
		}
		mtextPaint.setTypeface(Typeface.DEFAULT);
		// Negative y is above center after the translate, so the caption sits halfway up toward
		// the ring.
		onDrawText(canvas, 0, -r / 2, aqiTitleSize, mContext.getString(R.string.aqiinfo), Color.parseColor("#66e0f0ff"));

		// 绘制尾巴
		String aqiString = AqiUtils.getAqiString(getContext(), realValue);
		int img2txtWSpace = DeviceUtil.dip2px(mContext, 12);
		// aqiTextW is the width of the icon, gap and category text measured at size 20, which the
		// icon and text below are laid out from.
		int imgW = DeviceUtil.dip2px(mContext, 25),
				aqiTextW = img2txtWSpace + imgW + DeviceUtil.getTextWidth(mContext, aqiString, 20);
		int imgH = capitalSpace + DeviceUtil.dip2px(mContext, 32);
		// Icon center x = −aqiTextW/2 + imgW/2 puts its left edge at the group's left end; its
		// center is 32dp below the number's baseline.
		onDrawBmp(canvas, -aqiTextW / 2 + imgW / 2, imgH,
				imgW, BitmapUtil.getBmp2Res(mContext, AqiUtils.getImgBg(realValue)));
		// The x is the text width divided by its character count, e.g. a 40px two-character string
		// gives x = 20; the baseline sits a quarter icon below the icon center.
		onDrawText(canvas, (aqiTextW - imgW - img2txtWSpace)/aqiString.length(), imgH + imgW / 4, aqiTypeSize,
				aqiString, textColor);

		int gap = DeviceUtil.dip2px(mContext, 6);
		RectF oval = new RectF();
		oval.left = -r - gap;
		oval.right = r + gap;
		oval.top = -r - gap;
		oval.bottom = r + gap;

		// 绘制进度圆弧
		mProgressPaint.setColor(AqiUtils.getViewBackG(realValue));
		// Starts at 12 o'clock and sweeps clockwise, e.g. progress 0.3 sweeps 108°, in a color
		// AqiUtils picks for the value.
		canvas.drawArc(oval, -90, progress * 360, false, mProgressPaint);
	}
	
	private void onDrawText(Canvas canvas, float x, float y, float size, String text, int color) {
		mtextPaint.setTextSize(size);
		mtextPaint.setColor(color);
		canvas.drawText(text, x, y, mtextPaint);
	}
	
	private void onDrawBmp(Canvas canvas, int cx, int cy, int w, Bitmap bitmap) {
		// The bitmap is scaled to w×w, then drawn into a square centered on (cx, cy); integer
		// halving makes it 24px wide when w is 25.
		Rect src = new Rect(0, 0, w , w);
		Rect dst = new Rect(cx - w / 2 , cy - w / 2, cx + w / 2, cy + w /2);
		canvas.drawBitmap(BitmapUtil.createScaleBitmap(bitmap, w, w), src, dst, mimgPaint);
	}
	
	boolean isGreaterThanMax;
	/**
	 * Each call starts a new animation from 0, whatever progress is already shown.
	 */
	public void updateApi(int value, float aqiTitleSize, float aqiValueSize, float aqiTypeSize) {
		if (value > MAXAQI) {
			value = (int) MAXAQI;
			isGreaterThanMax = true;
		} else {
			isGreaterThanMax = false;
		}

		this.aqiTitleSize = aqiTitleSize;
		this.aqiValueSize = aqiValueSize;
		this.aqiTypeSize= aqiTypeSize;

		// Example: value 150 animates to 0.3; a value of 800 was clamped above, so it animates to
		// 1.0.
		ValueAnimator va = ValueAnimator.ofFloat(0, value / MAXAQI);
		va.setDuration(1500);
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				progress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		va.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// The listener is read when the animation ends, so one set after updateApi is
				// still called.
				if (onAnimationEndListener != null) {
					onAnimationEndListener.onAnimationEnd();
				}
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		va.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isPress = true;
			break;
		case MotionEvent.ACTION_UP:
			isPress = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			isPress = false;
			break;
		default:
			break;
		}
		// Redraws on every event so the text color follows the press state.
		invalidate();
		return super.onTouchEvent(event);
	}
	
	
	private OnAnimationEndListener onAnimationEndListener;
	public void setOnAnimationEndListener(OnAnimationEndListener onAnimationEndListener) {
		this.onAnimationEndListener = onAnimationEndListener;
	}

	/**
	 * Called when an animation started by updateApi finishes.
	 */
	public interface OnAnimationEndListener {
		void onAnimationEnd();
	}
}
