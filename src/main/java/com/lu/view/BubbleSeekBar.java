/*
 * Draws a horizontal track with a filled part and a pill-shaped bubble carrying text that slides
 * with the progress, and lets the user drag it. onSizeChanged computes the track rectangle that
 * touch handling and drawing both rely on. Touches map the x position to a 0..1 progress, schedule
 * a redraw on the next animation frame and report through SeekListener, and lifting or cancelling
 * reports the final value. The bubble width comes from the measured text plus padding, and its
 * centre travels only over the track width minus that width, so the bubble stays within the track.
 */
package com.lu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lu.utils.DeviceUtil;
import com.lu.view.pullRefresh.internal.ViewCompat;

/**
 * 带bubble效果的seekbar
 */
public class BubbleSeekBar extends View {
    /**
     * Shared by every draw step; onDraw switches its colour per step.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final int paddingLeft = DeviceUtil.dip2px(0);
    private final int paddingRight = DeviceUtil.dip2px(0);
    private final int seekBarThickness = DeviceUtil.dip2px(4);

    private final Rect textContentRect = new Rect();
    private final RectF bubbleRect = new RectF();
    private final RectF seekBarSelectedBar = new RectF();

    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    // 底部进度条默认颜色
    private int baseColor = 0x80ffffff;
    // 底部进度条完成的颜色
    private int selectedColor = 0xffffffff;
    private int bubblePaddingLeft =  DeviceUtil.dip2px(6);
    private int bubblePaddingRight = DeviceUtil.dip2px(6);
    private int bubblePaddingTop = DeviceUtil.dip2px(6);
    private int bubblePaddingBottom =DeviceUtil.dip2px(6);

    private int textSize = DeviceUtil.dip2px(11);
    // 进度显示文字
    private String textContent = "";
    // 进度显示文字颜色
    private int textColor = 0xff000000;
    // 进度条是否正在拖动
    private boolean seeking;
    // 总时长
    private int duration;

    // 底部进度条区域
    private RectF seekBarRect;
    // 進度變化监听
    private SeekListener seekListener;
    // 当前进度（0~1）
    private float progress = 0;
    // 当前控件的高度
    private int height;

    Paint tPaint;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(textSize);
        paint.getFontMetrics(fontMetrics);
        tPaint = new Paint();

    }

    /**
     * Centres the track vertically: with a height of 40 and a thickness of 8 pixels the track
     * spans y 16 to 24 across the full width minus the side paddings. Until this runs or
     * setSeekBarRect is called, seekBarRect is null, and both touch handling and drawing need it.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final int width = getWidth();
        height = getHeight();
        final int seekBarTop = height / 2 - seekBarThickness / 2;
        seekBarRect = new RectF(paddingLeft, seekBarTop, width - paddingRight, seekBarTop + seekBarThickness);
    }


    /**
     * Posted from onTouchEvent so several move events between frames lead to one redraw and one
     * onSeeking call per frame, each with the latest progress.
     */
    private final Runnable invalidateRunnable = new Runnable() {
        public void run() {
            invalidate();
            if (seekListener != null) {
                seekListener.onSeeking(progress, duration);
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the gesture while dragging; released
                // again on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                seeking = true;
                // 按下时同样更新进度
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                // Clamps x to the track and measures from its left edge: with the track from 0 to
                // 200, x = 250 gives 200 and progress 1.0, and x = -10 gives 0.
                float fraction = Math.min(Math.max(x, seekBarRect.left), seekBarRect.right) - seekBarRect.left;
                progress = fraction / seekBarRect.width();
                // 对视图的操作全部放到onDraw里操作.
                ViewCompat.postOnAnimation(this, invalidateRunnable);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                seeking = false;
                if (seekListener!=null){
                    seekListener.onSeekFinishListener(progress);
                }
                break;
        }
        // Consuming every event keeps this view receiving the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (textContent != null) {
            paint.setTextSize(textSize);
            // Measures the text to size the bubble; a null text leaves an empty rect, so the
            // bubble is just its padding.
            paint.getTextBounds(textContent.replace('/', ' '), 0, textContent.length(), textContentRect);
        } else {
            textContentRect.setEmpty();
        }
        // 画底部完整长度的bar
        paint.setColor(baseColor);
        canvas.drawRoundRect(seekBarRect, seekBarThickness, seekBarThickness, paint);
        // 其底部bar宽度为当前完成进度的宽度
        int bubbleWidth = textContentRect.width() + bubblePaddingLeft + bubblePaddingRight;
        // Range over which the bubble centre moves. With a 300-pixel track and a 60-pixel bubble
        // this is 240, so progress 0.5 puts the centre at 0 + 30 + 120 = 150 and the bubble spans
        // 120 to 180.
        int startMargin = (int) (this.seekBarRect.width() - bubbleWidth);
        int thumbCenterX = (int) (this.paddingLeft + (bubbleWidth / 2) + (startMargin * progress));
        // Centres the bubble vertically around the text height plus the top padding.
        int bubbleTop = height / 2- textContentRect.height() / 2 - bubblePaddingTop;

        // 已完成进度条
        seekBarSelectedBar.left = this.seekBarRect.left;
        seekBarSelectedBar.top = this.seekBarRect.top;
        // The filled bar ends at the bubble centre rather than at progress times the track width,
        // so it always reaches under the bubble.
        seekBarSelectedBar.right = thumbCenterX;
        seekBarSelectedBar.bottom = this.seekBarRect.bottom;
        paint.setColor(selectedColor);
        canvas.drawRoundRect(seekBarSelectedBar, seekBarThickness, seekBarThickness, paint);

        bubbleRect.left = thumbCenterX - (bubbleWidth >> 1);
        bubbleRect.right = thumbCenterX + (bubbleWidth >> 1);
        bubbleRect.top = bubbleTop;
        bubbleRect.bottom = bubbleRect.top + bubblePaddingTop + bubblePaddingBottom + textContentRect.height();
        // Drawn while the paint still holds the selected colour; using the full height as corner
        // radius makes both ends fully round.
        canvas.drawRoundRect(bubbleRect, bubbleRect.height(), bubbleRect.height(), paint);

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
        if (textContent != null) {
            // The baseline sits half the text height below the bubble centre so the glyphs appear
            // vertically centred.
            canvas.drawText(textContent, thumbCenterX, bubbleRect.centerY() + textContentRect.height() / 2f, paint);
        }
    }


    public void setSeekListener(SeekListener seekListener) {
        this.seekListener = seekListener;
    }

    public boolean isSeeking() {
        return seeking;
    }

    public void setBaseColor(int baseColor) {
        this.baseColor = baseColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        // The stored size is applied to the paint at the start of each onDraw.
        paint.getFontMetrics(fontMetrics);
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
        invalidate();
    }

    /**
     * Clamps to 0..1, e.g. 1.3 becomes 1.0; no redraw is requested here.
     */
    public void setProgress(float progress) {
        this.progress = Math.min(1.0f, Math.max(0.0f, progress));
    }

    /**
     * Overrides the height used for vertical placement until the next size change recomputes it.
     */
    public void setHeight(int height){
        this.height = height;
    }

    /**
     * Replaces the track computed in onSizeChanged; the next size change replaces it again.
     */
    public void setSeekBarRect(RectF rectF){
        this.seekBarRect = rectF;

    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setDuration(int duration){
        this.duration = duration;
    }

    /**
     * onSeeking runs once per frame while dragging, with the duration set by setDuration;
     * onSeekFinishListener runs on up or cancel.
     */
    public interface SeekListener {
        void onSeeking(float progress, int duration);
        void onSeekFinishListener(float progress);
    }
}
