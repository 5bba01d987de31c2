/*
 * Draws a translucent time bar on a SurfaceView from a background thread and lets a touch set the
 * position. surfaceCreated starts a thread running run(). About every 16 ms that loop redraws the
 * grid, advances spendTime by delta and wraps it at totalSpendTime, reports it to the
 * SeekListener, and fills the elapsed part with an indicator line at its edge. start, stop, reset
 * and the setters only change fields that the next frame reads. surfaceChanged supplies the size,
 * and both draw steps return early until it has. surfaceDestroyed interrupts the thread to end the
 * loop.
 */
package com.lu.ashionweather.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lu.utils.DeviceUtil;

/**
 * 基于 SurfaceView 绘制的雷达进度条
 */
public class RadarSeekBar2 extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private Thread thread;
    private final int indicatorStrokeWidth = DeviceUtil.dip2px(1);
    private int backgroundColor, backgroundLineColor, foregroundColor, indicatorLineColor;
    /**
     * -1 marks the size as unknown until surfaceChanged runs.
     */
    private int width = -1;
    private int height = -1;
    private SeekListener seekListener;
    private SurfaceHolder holder;
    private int splitAreaCount = 2;
    /**
     * 当前播放时间
     */
    private int spendTime = 0;
    /**
     * 总播放时长
     */
    private int totalSpendTime = 3500;
    /**
     * 动画速度delta，为0 时表示暂停
     */
    private int delta = 0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RadarSeekBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

        setZOrderOnTop(true);
        setFocusable(true);
    }

    /**
     * 初始化画布与默认颜色
     */
    private void initView() {
        holder = getHolder();
        setZOrderOnTop(true);
        holder.setFormat(PixelFormat.TRANSLUCENT);
        holder.addCallback(this);

        backgroundColor = 0x33E0E0E0;
        backgroundLineColor = 0xffe0e0e0;
        foregroundColor = 0x332A79EF;
        indicatorLineColor = 0xff2A79EF;
    }

    public void setBackgroundColor(int backgroundColor, int backgroundLineColor) {
        this.backgroundColor = backgroundColor;
        this.backgroundLineColor = backgroundLineColor;
    }

    public void setForegroundColor(int foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public void setTotalSpendTime(int totalSpendTime) {
        this.totalSpendTime = totalSpendTime;
    }

    /**
     * 重置动画
     */
    public void reset() {
        this.spendTime = 0;
    }

    public void start() {
        // Advances 16 time units per frame, so a 3500 cycle takes 219 frames (3500 / 16, rounded
        // up) before it wraps.
        delta = 16;
    }

    public void stop() {
        delta = 0;
    }

    public boolean isStartAnimate() {
        return delta != 0;
    }

    public void setSeekListener(SeekListener seekListener) {
        this.seekListener = seekListener;
    }

    public void setSpendTime(int spendTime) {
        this.spendTime = spendTime;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || MotionEvent.ACTION_MOVE == event.getAction()) {
            // Maps X linearly onto the total: X 150 on a 300 px wide surface with total 3500 gives
            // 1750. Touching also pauses the animation.
            this.spendTime = (int) (event.getX() / width * 1.0f * totalSpendTime);
            stop();
        }

        // Returning true for the down event keeps move events coming.
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        thread.interrupt();
    }

    //更新绘图
    @Override
    public void run() {
        try {
            while (!Thread.interrupted()) {
                Canvas canvas = holder.lockCanvas();
                if (canvas != null) {
                    try {
                        backgroundDraw(canvas);
                        if (delta != 0) {
                            // Wraps with modulo, for example 3490 + 16 = 3506 → 6. While paused,
                            // min only caps a value set beyond the total: setSpendTime(5000) shows
                            // 3500, a full bar.
                            this.spendTime = Math.min(totalSpendTime, (spendTime + delta) % totalSpendTime);
                        } else {
                            this.spendTime = Math.min(totalSpendTime, spendTime);
                        }

                        if (seekListener != null) {
                            // Called on the drawing thread, not the main thread.
                            seekListener.onSeek(spendTime, totalSpendTime);
                        }
                        contentDraw(canvas);
                    } finally {
                        // Runs in finally, so a failed draw still releases the canvas locked
                        // above.
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
                SystemClock.sleep(16);
            }
        } catch (Exception e) {
        }
    }

    private void backgroundDraw(Canvas canvas) {
        if (width == -1 || height == -1) return;

        // Clears to transparent before filling with the background colour. The holder format is
        // translucent, so the previous frame's pixels would otherwise build up under each fill.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawColor(backgroundColor);
        paint.setColor(backgroundLineColor);
        //上
        canvas.drawLine(0, 0, width, 0, paint);
        //下
        canvas.drawLine(0, height, width, height, paint);
        //中
        int width = this.width / splitAreaCount;
        // The local width shadows the field and holds one area's width. splitAreaCount 2 gives
        // lines at 0, half and full width.
        for (int i = 0; i <= splitAreaCount; i++) {
            float x = width * i;
            canvas.drawLine(x, 0, x, this.height, paint);
        }
    }

    private void contentDraw(Canvas canvas) {
        if (width == -1 || height == -1) return;

        paint.setColor(foregroundColor);
        //前景
        float measureWidth = (width * spendTime) * 1.0f / totalSpendTime;
        canvas.drawRect(0, 0, measureWidth, this.height, paint);
        paint.setColor(indicatorLineColor);
        paint.setStrokeWidth(indicatorStrokeWidth);
        canvas.drawLine(measureWidth, 0, measureWidth, height, paint);
    }

    public interface SeekListener {
        void onSeek(int spendTime, int totalSpendTime);
    }
}
