/*
 * Draws a filled circle, an optional ring and one centred line of text, all sized from the smaller
 * side of the view. The XML constructor reads colours, ring width, text size and text from styled
 * attributes. Each setter updates both its field and the matching paint, so the paints must exist
 * first, which both constructors ensure through initPaint.
 */
package com.lu.ashionweather.almanac.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lu.ashionweather.R;

/**
 * 绘制一个圆形
 */
public class CompassGodView extends View {

    private Paint ringPaint, circleContentPaint, contentTextPaint;
    private int mRingWidth;         //圆环宽度
    private int mRingColor;         //圆环颜色
    private int mCircleContentColor;    //圆环内容颜色
    private String mContentText;    //绘制文字
    private int mContentTextSize;   //文字大小
    private int mContentTextColor;  //文字颜色
    private int textSize;

    public CompassGodView(Context context) {
        // Paints are initialised here too, so onDraw and the setters can use them.
        super(context);
        // With only a Context, every colour, the ring width and the text size stay 0, so nothing
        // visible is drawn until the setters supply values.
        initPaint();
    }

    public CompassGodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CompassGodView);
        // Missing attributes fall back to the defaults given, e.g. 15 px text.
        mRingWidth = (int) ta.getDimension(R.styleable.CompassGodView_cgv_ringWidth, 0);
        mRingColor = ta.getColor(R.styleable.CompassGodView_cgv_ringColor, getResources().getColor(R.color.color_000000_00));
        mCircleContentColor = ta.getColor(R.styleable.CompassGodView_cgv_circleContentColor, getResources().getColor(R.color.color_000000_00));
        mContentTextSize = (int) ta.getDimension(R.styleable.CompassGodView_cgv_contentTextSize, 15);
        mContentTextColor = ta.getColor(R.styleable.CompassGodView_cgv_contentTextColor, getResources().getColor(R.color.color_000000_00));
        mContentText = ta.getString(R.styleable.CompassGodView_cgv_contentText);
        ta.recycle();
        initPaint();
    }

    /**
     * 对画笔初始化
     */
    private void initPaint() {
        ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(mRingColor);
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeWidth(mRingWidth);

        circleContentPaint = new Paint();
        circleContentPaint.setStyle(Paint.Style.FILL);
        circleContentPaint.setColor(mCircleContentColor);
        circleContentPaint.setAntiAlias(true);


        contentTextPaint = new Paint();
        contentTextPaint.setTextSize(mContentTextSize);
        contentTextPaint.setTextAlign(Paint.Align.CENTER);
        contentTextPaint.setColor(mContentTextColor);
        contentTextPaint.setAntiAlias(true);

        textSize = (int) contentTextPaint.getTextSize();
    }

    /**
     * 绘制方法
     *
     * @param canvas
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int mWidth = getWidth();
        int mHeight = getHeight();
        // Example: a 100 × 80 view with a 10 px ring gives mRadius 40, and both circles below use
        // radius 30 centred at (50, 40).
        int mRadius = Math.min(mWidth, mHeight) / 2;

        //绘制背景
        canvas.drawCircle(mWidth / 2, mHeight / 2, mRadius - mRingWidth, circleContentPaint);

        //绘制圆环
        if (mRingWidth > 0) {
            // The stroke is centred on the same radius as the fill, so half the ring lies inside
            // the disc and half outside; a 10 px ring at radius 30 spans 25 to 35.
            canvas.drawCircle(mWidth / 2, mHeight / 2, mRadius - mRingWidth, ringPaint);
        }

        if (!TextUtils.isEmpty(mContentText)) {
            Paint.FontMetrics fontMetrics = contentTextPaint.getFontMetrics();
            // Moves the baseline so the text box's middle sits on the view's centre: with top −12
            // and bottom 3 in a view 80 high, 40 + 7.5 − 3 gives 44.5. mHeight / 2 is integer
            // division, so an odd height loses half a pixel.
            float centerY = (mHeight / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);

            //文字绘制到Canvas中
            canvas.drawText(mContentText, mWidth / 2, centerY, contentTextPaint);
        }
    }

    /**
     * A width above 0 turns the ring on in onDraw and also shrinks the filled disc. These setters
     * do not call invalidate, so their changes appear on the next draw.
     */
    public void setRingWidth(int mRingWidth) {
        this.mRingWidth = mRingWidth;
        ringPaint.setStrokeWidth(mRingWidth);
    }

    public void setRingColor(int mRingColor) {
        this.mRingColor = mRingColor;
        ringPaint.setColor(mRingColor);
    }

    public void setCircleContentColor(int mCircleContentColor) {
        this.mCircleContentColor = mCircleContentColor;
        circleContentPaint.setColor(mCircleContentColor);
    }

    public void setTextSize(int mContentTextSize) {
        this.mContentTextSize = mContentTextSize;
        contentTextPaint.setTextSize(mContentTextSize);

    }

    public void setTextColor(int mContentTextColor) {
        this.mContentTextColor = mContentTextColor;
        contentTextPaint.setColor(mContentTextColor);
    }

    /**
     * Null or empty text makes onDraw skip the text step.
     */
    public void setText(String contentText) {
        this.mContentText = contentText;
    }
}
