/*
 * Draws a vertical track with a pill-shaped button, a filled part below the button and a caption
 * underneath, and turns touches into a progress fraction between 0 and 1. onSizeChanged computes
 * the track rectangle and the caption position whenever the size changes. onDraw moves the button
 * rectangle to the current fraction and then fires the draw-end callback. onTouchEvent recomputes
 * the fraction from each touch's Y, reports it to the changing listener on every event and to the
 * changed listener only on up or cancel, then invalidates. getSeekButtonRectF gives subclasses and
 * same-package callers the button rectangle object itself.
 */
package com.lu.ashionweather.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.core.view.ViewCompat;

import com.lu.utils.DeviceUtil;

/**
 * 竖型SeekBar，滑动块为一个胶囊形按钮
 */

public class PillarSeekBar extends View {

    /**
     * One Paint is reused for every shape and for the text. onDraw sets colour and style before
     * each drawing call, so the order of steps there matters.
     */
    private Paint paint;

    private int buttonColor = Color.WHITE;
    private int buttonEdgeWidth = DeviceUtil.dip2px(1);
    private int buttonEdgeColor = 0xff4EC6FC;
    private int buttonWidth = DeviceUtil.dip2px(20);
    private int buttonHeight = DeviceUtil.dip2px(8);

    private RectF seekBarRectF;
    private int seekBarColor = 0xffE3E4E5;
    private int seekSelectedColor = 0xff03A9F4;
    private int seekBarWidth = DeviceUtil.dip2px(10);
    private RectF seekBarSelectedRectF;

    private int paddingTop = DeviceUtil.dip2px(8);
    private int paddingBottom = DeviceUtil.dip2px(8);

    private RectF seekBarButtonRectF;
    private int width, height;
    private String text = "音量";
    private int textColor = Color.BLACK;
    private int textSize = DeviceUtil.dip2px(20);
    private int textMarginTop = DeviceUtil.dip2px(6.5f);
    private int textCenterXPosition;
    private int textCenterYPosition;
    private Rect textBounds;
    private boolean captureEvent;
    /**
     * Current progress: 0 puts the button at the bottom of the track and 1 at the top.
     */
    private float fraction = 0f;
    private OnFractionChangingListener onFractionChangingListener;
    private OnFractionChangedListener onFractionChangedListener;
    private OnDrawEndListener drawEndListener;

    public PillarSeekBar(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        seekBarRectF = new RectF();
        seekBarSelectedRectF = new RectF();
        seekBarButtonRectF = new RectF();
        textBounds = new Rect();
    }

    public PillarSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        seekBarRectF = new RectF();
        seekBarSelectedRectF = new RectF();
        seekBarButtonRectF = new RectF();
        textBounds = new Rect();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = getWidth();
        height = getHeight();
        int centerXPos = width >> 1;
        int halfSeekBarWidth = seekBarWidth >> 1;
        // Text height is measured from the current text and size. The track stops textMarginTop
        // above the text block, and the caption baseline sits paddingBottom above the view's
        // bottom. For example, height 300, both paddings 8, text height 20 and margin 7 give a
        // track from 8 to 265 and a baseline at 292.
        paint.setTextSize(textSize);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        int textHeight = textBounds.bottom - textBounds.top;
        seekBarRectF.left = centerXPos - halfSeekBarWidth;
        seekBarRectF.right = centerXPos + halfSeekBarWidth;
        seekBarRectF.top = paddingTop;
        seekBarRectF.bottom = height - paddingBottom - textHeight - textMarginTop;
        seekBarButtonRectF.left = centerXPos - (buttonWidth >> 1);
        seekBarButtonRectF.right = centerXPos + (buttonWidth >> 1);
        seekBarButtonRectF.bottom = height - paddingBottom - textHeight - textMarginTop;
        seekBarButtonRectF.top = seekBarButtonRectF.bottom - buttonHeight;
        textCenterXPosition = centerXPos;
        textCenterYPosition = height - paddingBottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制滑块底部
        paint.setColor(seekBarColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(seekBarRectF, seekBarWidth >> 1, seekBarWidth >> 1, paint);
        //计算滑动按钮新位置
        float maxTop = seekBarRectF.bottom;
        // The button's bottom travels from the track bottom (fraction 0) up to the track top plus
        // buttonHeight (fraction 1), so the button stays inside the track. For example, a track
        // from 8 to 208 with buttonHeight 8 and fraction 0.5 gives bottom 208 − 192 × 0.5 = 112
        // and top 104.
        float centerYPos = maxTop - (seekBarRectF.height() - buttonHeight) * fraction;
        seekBarButtonRectF.bottom = (int) centerYPos;
        seekBarButtonRectF.top = (int) (seekBarButtonRectF.bottom - buttonHeight);
        seekBarSelectedRectF.left = seekBarRectF.left;
        // The filled part runs from the button's centre (108 in the example) down to the track
        // bottom.
        seekBarSelectedRectF.top = (seekBarButtonRectF.top + seekBarButtonRectF.bottom) / 2;
        seekBarSelectedRectF.right = seekBarRectF.right;
        seekBarSelectedRectF.bottom = seekBarRectF.bottom;
        //绘制滑块进度
        paint.setColor(seekSelectedColor);
        canvas.drawRoundRect(seekBarSelectedRectF, seekBarWidth >> 1, seekBarWidth >> 1, paint);
        //绘制按钮
        paint.setColor(buttonColor);
        // Fill first, then the outline with the same rectangle, so the edge stroke lies on top of
        // the button.
        canvas.drawRoundRect(seekBarButtonRectF, buttonHeight, buttonHeight, paint);
        //绘制按钮边缘颜色
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(buttonEdgeColor);
        paint.setStrokeWidth(buttonEdgeWidth);
        canvas.drawRoundRect(seekBarButtonRectF, buttonHeight, buttonHeight, paint);
        //绘制文本
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        canvas.drawText(text, textCenterXPosition, textCenterYPosition, paint);
        // Fires after everything is drawn, so the callback sees the button rectangle for this
        // frame.
        if (drawEndListener != null) {
            drawEndListener.drawEnd(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isFinish = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                captureEvent = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                captureEvent = false;
                isFinish = true;
                break;
        }
        //获取当前位置百分比
        fraction = 1 - (event.getY() - seekBarRectF.top) / seekBarRectF.height();
        fraction = Math.min(1, fraction);
        fraction = Math.max(0, fraction);
        if (onFractionChangingListener != null) {
            onFractionChangingListener.change(fraction);
        }
        if (isFinish) {
            if (onFractionChangedListener != null) {
                onFractionChangedListener.change(fraction);
            }
        }
        invalidate();
        // Always consumes the event, so move and up events keep arriving after the down.
        return true;
    }

    public void setButtonColor(@ColorInt int buttonColor) {
        this.buttonColor = buttonColor;
    }

    public void setButtonEdgeColor(@ColorInt int buttonEdgeColor) {
        this.buttonEdgeColor = buttonEdgeColor;
    }

    /**
     * Converts dp to pixels. Like the other setters here apart from setText and setFraction, it
     * does not request a redraw.
     */
    public void setButtonEdgeWidth(int buttonEdgeWidthDp) {
        this.buttonEdgeWidth = DeviceUtil.dip2px(buttonEdgeWidthDp);
    }

    public void setButtonSize(int buttonWidthDp, int buttonHeightDp) {
        this.buttonWidth = DeviceUtil.dip2px(buttonWidthDp);
        this.buttonHeight = DeviceUtil.dip2px(buttonHeightDp);
    }

    public void setSeekBarColor(@ColorInt int seekBarColor) {
        this.seekBarColor = seekBarColor;
    }

    public void setSeekSelectedColor(@ColorInt int seekSelectedColor) {
        this.seekSelectedColor = seekSelectedColor;
    }

    public void setPaddingTop(int paddingTopDp) {
        this.paddingTop = DeviceUtil.dip2px(paddingTopDp);
    }

    public void setPaddingBottom(int paddingBottomDp) {
        this.paddingBottom = DeviceUtil.dip2px(paddingBottomDp);
    }

    /**
     * Only the drawn string changes here. textBounds and the track bottom come from the text
     * measured in onSizeChanged.
     */
    public void setText(String text) {
        this.text = text;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSizeSp) {
        this.textSize = DeviceUtil.dip2px(textSizeSp);
    }

    public void setTextMarginTop(int textMarginTopDp) {
        this.textMarginTop = DeviceUtil.dip2px(textMarginTopDp);
    }

    /**
     * 设置当前进度百分比
     */
    public void setFraction(float fraction) {
        // Clamped to 0..1 and redrawn on the next animation frame. Unlike a touch, this does not
        // call the fraction listeners.
        this.fraction = Math.max(0, fraction);
        this.fraction = Math.min(1, this.fraction);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * 提供按钮范围对象用于用户层绘制按钮顶部的内容
     */
    protected RectF getSeekButtonRectF() {
        return seekBarButtonRectF;
    }

    /**
     * 设置绘制结束回调，用于构造绘制顶部漂浮数值提示功能
     */
    public void setDrawEndListener(OnDrawEndListener drawEndListener) {
        this.drawEndListener = drawEndListener;
    }

    public void setFractionChangingListener(OnFractionChangingListener onFractionChangingListener) {
        this.onFractionChangingListener = onFractionChangingListener;
    }

    public void setFractionChangedListener(OnFractionChangedListener onFractionChangedListener) {
        this.onFractionChangedListener = onFractionChangedListener;
    }

    public interface OnDrawEndListener {
        void drawEnd(View pillarSeekBar);
    }

    public interface OnFractionChangingListener {
        void change(float fraction);
    }

    public interface OnFractionChangedListener {
        void change(float fraction);
    }

}
