/*
 * Draws a horizontal slider as a rounded track, a filled progress bar and a round thumb, and lets
 * the user drag it through a GestureDetector. progress is kept in value units until the first
 * measurement, then converted to pixels along the measured width. setProgress and onScroll both
 * work on that pixel value. onScroll reports each change to the ScrollListener as a value in
 * maxProgress units and as a fraction.
 */
package com.lu.ashionweather.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lu.ashionweather.R;
import com.lu.utils.DeviceUtil;

/**
 * <p>
 *     描述：自定义SeekBar
 * </p>
 */
public class XSeekBar extends View implements GestureDetector.OnGestureListener{
    /**
     * -1 here and -2 below mark "not yet measured"; onMeasure replaces each one only once.
     */
    float progressWidth = -1;
    float progressHeight = -2;
    float rx =  10;
    int backgroundColor = Color.WHITE;
    int progressColor = Color.BLUE;
    int thumbColor = Color.BLUE;
    /**
     * Used as a diameter: the drawn circle has half this radius.
     */
    float thumbRadius;
    Paint mBgPaint;
    Paint mProgressPaint;
    Paint mThumbPaint;
    /**
     * Holds value units before the first measure and pixels along progressWidth after it.
     */
    float progress;
    float maxProgress;
    GestureDetector gestureDetector;
    private ScrollListener onScrollListener;

    public XSeekBar(Context context) {
        this(context,null);
    }

    public XSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.XSeekBar);
            backgroundColor = typedArray.getColor(R.styleable.XSeekBar_xsb_backgroundColor, Color.WHITE);
            progressColor = typedArray.getColor(R.styleable.XSeekBar_xsb_progressColor, Color.BLUE);
            progress = typedArray.getFloat(R.styleable.XSeekBar_xsb_progress,0);
            maxProgress = typedArray.getFloat(R.styleable.XSeekBar_xsb_maxProgress,0);
            thumbColor = typedArray.getColor(R.styleable.XSeekBar_xsb_thumbColor, Color.BLUE);
        }

        // Clamps the attribute progress into 0..maxProgress. The upper check runs first, so a
        // negative maxProgress still ends at 0. Example: 150 with a maximum of 100 becomes 100.
        if (progress >= maxProgress){
            progress = maxProgress;
        }
        if (progress <= 0){
            progress = 0;
        }

        thumbRadius = DeviceUtil.dip2px(getContext(),20);

        //背景
        mBgPaint = new Paint();
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(backgroundColor);
        //进度
        mProgressPaint = new Paint();
        mProgressPaint.setStyle(Paint.Style.FILL);
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setColor(progressColor);
        //thumb
        mThumbPaint = new Paint();
        mThumbPaint.setStyle(Paint.Style.FILL);
        mThumbPaint.setAntiAlias(true);
        mThumbPaint.setColor(thumbColor);

        gestureDetector = new GestureDetector(getContext(),this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // On the first pass only, the measured width becomes the track length and progress is
        // converted to pixels. Example: 30 of 100 on a 300 px track gives 90 px. maxProgress must
        // be above 0 for a finite result, and later size changes are not picked up.
        if (progressWidth == -1){
            progressWidth  = getMeasuredWidth();
            progress = (progress / maxProgress) * progressWidth;
        }
        if (progressHeight == -2){
            progressHeight = DeviceUtil.dip2px(getContext(),5);
            rx = DeviceUtil.dip2px(getContext(),2.5f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector; because onDown returns true, the DOWN is consumed and
        // the scroll events of the gesture follow.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Shifts drawing down by a quarter of the view height, using integer division, so the
        // track is not drawn at the top edge.
        canvas.translate(0,getHeight()/4);

        //背景
        RectF bg = new RectF(0,0,progressWidth,progressHeight);
        canvas.drawRoundRect(bg,rx,rx,mBgPaint);
        //进度
        RectF pro = new RectF(0,0,progress,progressHeight);
        canvas.drawRoundRect(pro,rx,rx,mProgressPaint);
        //结束点
        float afterX;
        // Keeps the thumb inside the track: near the start its center is held at its radius, and
        // near the end it is held thumbRadius plus 7 dp from the right edge. Example at density 3
        // with a 300 px track and thumbRadius 60: progress 250 meets 250 + 60 >= 300, so the
        // center is 300 - 60 - 21 = 219.
        if (thumbRadius / 2 > progress) {
            afterX = thumbRadius / 2;
        } else if (progress + thumbRadius >= progressWidth) {
            afterX = progressWidth - thumbRadius - DeviceUtil.dip2px(7);
        } else {
            afterX = progress;
        }
        canvas.drawCircle(afterX,progressHeight / 2f , thumbRadius / 2,mThumbPaint);
    }

    /**
     * 设置当前进度
     * @param progress 进度
     */
    public void setProgress(float progress){
        // Clamps into 0..maxProgress, then converts to pixels if already measured; before that the
        // raw value is stored for onMeasure to convert. Example: setProgress(50) with maximum 100
        // on a 300 px track stores 150.
        if (progress >= maxProgress){
            progress = maxProgress;
        }
        if (progress <= 0){
            progress = 0;
        }
        this.progress = progress;
        if (progressWidth != -1){
            this.progress = progress / maxProgress * progressWidth;
        }
        invalidate();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceX is the previous x minus the new x, so subtracting it moves the progress right
        // with the finger. A step that would leave 0..width is dropped whole rather than clamped.
        if (progress - distanceX < 0 || progress - distanceX > progressWidth){
            return false;
        }
        this.progress = progress - distanceX;
        // Converts back to units: 150 px on a 300 px track with maximum 100 reports value 50 and
        // fraction 0.5.
        float current = (progress / progressWidth) * maxProgress;
        if (onScrollListener != null){
            onScrollListener.onScroll(current,progress / progressWidth);
        }
        invalidate();
        return true;
    }

    public void setOnScrollListener(ScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public interface ScrollListener {
        void onScroll(float value,float progress);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }
}
