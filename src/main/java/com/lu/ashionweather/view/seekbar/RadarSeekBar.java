/*
 * Extends the platform SeekBar to draw a grid of lines behind it and to animate its progress in a
 * repeating loop. startLoop subscribes to an RxJava interval that emits one step every 100 ms on
 * the main thread and sets each step as the progress. The loop pauses for one second at the
 * midpoint and starts again from 0 after passing maxProgress. startLoop, stopLoop and
 * clearDisposable share the current Disposable, startPos and a Handler for the delayed restart.
 */
package com.lu.ashionweather.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.lu.ashionweather.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class RadarSeekBar extends SeekBar {
    private int partSize = 2;
    private int mWidth;
    private int mHeight;
    /**
     * 起始进度
     */
    private int startPos = 0;
    private Paint mBgLinePaint;

    /**
     * 最大步长
     */
    private int maxProgress;

    private Disposable disposable;

    private Handler handler = new Handler();

    public RadarSeekBar(Context context) {
        this(context, null);
    }

    public RadarSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 设置步长，并且显示
     */
    public void setRadarMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        setMax(maxProgress);
    }

    /**
     * 开启进度
     */
    public void startLoop() {
        // Emits startPos, startPos + 1, … up to startPos + maxProgress + 1, with no initial delay.
        // For example, with maxProgress 10 a run from 0 emits 0..11 and pauses at 5. Resuming from
        // 6 shows 6..10, and reaching 11 restarts from 0.
        disposable = Observable.intervalRange(startPos, maxProgress + 2, 0, 100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long position) throws Exception {
                        if (position == null) return;
                        int progress = position.intValue();

                        if (progress <= maxProgress) {
                            setProgress(progress);

                            // stopLoop stores progress + 1 as the next start. The restart is
                            // posted only after stopLoop, because clearDisposable removes every
                            // pending Handler callback.
                            if (progress == maxProgress >> 1) {
                                // 达到中间进度，停止动画
                                stopLoop(progress + 1);

                                // 1s 后开始继续
                                handler.postDelayed(() -> startLoop(), 1000);
                            }
                        } else {
                            // clearDisposable resets startPos to 0, so the recursive startLoop
                            // begins from the first position.
                            clearDisposable();
                            //从第一个位置重新开始
                            startLoop();
                        }
                    }
                });
    }

    public void stopLoop(int position) {
        clearDisposable();

        // With a negative position, startPos keeps the 0 that clearDisposable set when a
        // subscription was active.
        if (position >= 0) this.startPos = position;
    }

    private void clearDisposable() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;

            startPos = 0;
        }

        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    private void init() {
        mBgLinePaint = new Paint();
        mBgLinePaint.setStrokeWidth(1);
        mBgLinePaint.setColor(ContextCompat.getColor(getContext(), R.color.color_e0e0e0));
        mBgLinePaint.setAntiAlias(true);
        mBgLinePaint.setDither(true);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Stores the spec sizes rather than the measured dimensions; onDraw uses them for the
        // grid.
        mWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        mHeight = View.MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        /**
         * 绘制上下矩形
         */
        // 上
        canvas.drawLine(0, 0, mWidth, 0, mBgLinePaint);
        // 下
        canvas.drawLine(0, mHeight, mWidth, mHeight, mBgLinePaint);


        /**
         * 绘制中间分割线
         */
        int width = mWidth / partSize;
        // partSize 2 draws lines at 0, half and full width. Because of integer division, a width
        // of 301 gives lines at 0, 150 and 300.
        for (int i = 0; i <= partSize; i++) {
            float x = width * i;
            canvas.drawLine(x, 0, x, mHeight, mBgLinePaint);
        }
        // The grid is drawn before super.onDraw, so the track and thumb paint over it.
        super.onDraw(canvas);
    }

    public void setBgLineColor(int bgLineColor) {
        // Takes a colour resource id, not a colour value, since it is resolved through
        // ContextCompat.getColor.
        if (mBgLinePaint != null) {
            mBgLinePaint.setColor(ContextCompat.getColor(getContext(), bgLineColor));
        }
    }
}
