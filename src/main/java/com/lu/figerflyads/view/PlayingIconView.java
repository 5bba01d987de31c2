/*
 * Draws a small live badge: a rounded background, a text label and a row of short vertical bars
 * that jitter while the view is shown. A single worker thread runs LineJitterTask. Every
 * updateSpeed milliseconds it pushes a random height onto the front of mWaveList and requests a
 * redraw. onDraw reads the first lineNum heights and draws each as a bar centered vertically. When
 * autoJump is set, attaching or becoming visible starts the loop. Detaching or hiding clears
 * isStart, which the loop checks once per pass, and resets every height to the minimum.
 */
package com.lu.figerflyads.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lu.figerflyads.R;
import com.lu.utils.DeviceUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlayingIconView extends View {

    private String text = "直播中";           //设置默认文本
    private Paint textPaint;
    private Paint roundRectPaint;
    private Paint linePaint;
    private float textSize;
    private int textColor;
    private float lineWidth;
    private int lineColor;
    private int roundBackgroundColor;
    private float lineNum;
    private Context mContext;
    private static final int MIN_WAVE_HEIGHT = 2;
    /**
     * The list starts with ten heights, and each refresh adds one and removes one, so it keeps ten
     * entries.
     */
    private static final int[] DEFAULT_WAVE_HEIGHT = { MIN_WAVE_HEIGHT, MIN_WAVE_HEIGHT, MIN_WAVE_HEIGHT, MIN_WAVE_HEIGHT, MIN_WAVE_HEIGHT, MIN_WAVE_HEIGHT, MIN_WAVE_HEIGHT, MIN_WAVE_HEIGHT, MIN_WAVE_HEIGHT, MIN_WAVE_HEIGHT };
    private static final int UPDATE_INTERVAL_TIME = 200;

    private int width;
    private int height;
    /**
     * With one worker thread, tasks from repeated startRecord calls queue behind a running loop
     * instead of running in parallel.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    private boolean rectLeft = true;
    private float maxDb;
    private int updateSpeed;

    private int paddingLeft;
    private int paddingRight;
    private int textMiddlePadding;
    private RectF rectF;

    private boolean autoJump = true;

    private LinkedList<Integer> mWaveList = new LinkedList<>();

    /**
     * The worker loop reads this flag; setting it to false ends the loop after its current sleep.
     */
    public boolean isStart = false;

    private Runnable task;

    public PlayingIconView(Context context) {
        this(context, null);
    }

    public PlayingIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBaseData();
        initView(attrs, context);
        resetView(mWaveList, DEFAULT_WAVE_HEIGHT);
        task = new LineJitterTask();
    }

    private void initBaseData() {
        lineWidth = DeviceUtil.dip2px(getContext(), 2f);
        textSize = DeviceUtil.sp2px(getContext(), 12f);
        paddingLeft = DeviceUtil.dip2px(getContext(), 4f);
        paddingRight = DeviceUtil.dip2px(getContext(), 4f);
        textMiddlePadding = DeviceUtil.dip2px(getContext(), 4f);
    }

    private void initView(AttributeSet attrs, Context context) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PlayingIconView);
        lineColor = ta.getColor(R.styleable.PlayingIconView_iconLineColor, context.getResources().getColor(R.color.white));
        lineWidth = ta.getDimension(R.styleable.PlayingIconView_iconLineWidth, lineWidth);
        lineNum = ta.getInt(R.styleable.PlayingIconView_iconLineNum, 3);
        textSize = ta.getDimension(R.styleable.PlayingIconView_iconTextSize, textSize);
        textColor = ta.getColor(R.styleable.PlayingIconView_iconTextColor, context.getResources().getColor(R.color.white));
        rectLeft = ta.getBoolean(R.styleable.PlayingIconView_rectLeft, true);
        updateSpeed = ta.getColor(R.styleable.PlayingIconView_lineUpdateSpeed, UPDATE_INTERVAL_TIME);
        roundBackgroundColor = ta.getColor(R.styleable.PlayingIconView_iconBackgroundColor, context.getResources().getColor(R.color.red));

        //进行资源释放
        ta.recycle();

        mContext = getContext();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);   // 抗锯齿
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(lineColor);

        roundRectPaint = new Paint();
        roundRectPaint.setAntiAlias(true);
        roundRectPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        roundRectPaint.setColor(roundBackgroundColor);

        rectF = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {
            width = getWidth();
            height = getHeight();

            float avgHeight = height;

            float textWidth = textPaint.measureText(text);
            // Each bar takes one lineWidth plus one lineWidth of gap, hence the factor of two.
            // Three bars of width 4 px give a 24 px block.
            float lineAllWidth = lineNum * lineWidth * 2;
            float allWidth = paddingLeft + textWidth + textMiddlePadding + lineAllWidth + paddingRight;
            // Centers the whole content row in the view: a 100 px wide view with 80 px of content
            // starts at 10 px.
            float startX = (width - allWidth) / 2;

            onDrawRoundBackground(canvas, 0, 0, width, height);

            // With rectLeft the bars come first and the text is pushed right past them; otherwise
            // the text comes first. textWidth / 2 is added because textPaint is center-aligned.
            // Subtracting half of ascent plus descent (ascent is negative) puts the middle of the
            // glyphs on the view's middle.
            if (rectLeft) {
                canvas.drawText(text, paddingLeft + startX + lineAllWidth + textMiddlePadding + textWidth / 2, height / 2 - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            } else {
                canvas.drawText(text, paddingLeft + startX + textMiddlePadding + textWidth / 2, height / 2 - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            }

            for (int i = 0; i < lineNum; i++) {
                if (rectLeft) {
                    // Bar i spans from (2i+1) to (2i+2) lineWidths past the start. With lineWidth
                    // 4 the bars sit at 4–8, 12–16 and 20–24 px, with 4 px gaps.
                    rectF.left = paddingLeft + startX + (i * 2 + 1) * lineWidth;
                    // Bar height is the wave value times lineWidth, split evenly above and below
                    // the center. A value of 2 with lineWidth 4 gives an 8 px bar from 4 px above
                    // the middle to 4 px below.
                    rectF.top = avgHeight / 2 - mWaveList.get(i) * lineWidth / 2;
                    rectF.right = paddingLeft + startX + (i * 2 + 2) * lineWidth;
                    rectF.bottom = avgHeight / 2 + mWaveList.get(i) * lineWidth / 2;
                } else {
                    rectF.left = paddingLeft + startX + textWidth + textMiddlePadding + (i * 2 + 1) * lineWidth;
                    rectF.top = avgHeight / 2 - mWaveList.get(i) * lineWidth / 2;
                    rectF.right = paddingLeft + startX + textWidth + textMiddlePadding + (i * 2 + 2) * lineWidth;
                    rectF.bottom = avgHeight / 2 + mWaveList.get(i) * lineWidth / 2;
                }

                // rectF 表示的是矩形，6,6是指绘制四个圆角的x,y半径的大小
                canvas.drawRoundRect(rectF, 6, 6, linePaint);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fills the given rectangle, here the full view bounds, with the background color and 4 dp
     * corner radii.
     */
    private void onDrawRoundBackground(Canvas canvas, float x1, int y1, float x2, int y2){
        //设置画笔的宽度
        roundRectPaint.setStrokeWidth(DeviceUtil.dip2px(mContext, 0.5f));
        //矩形区域
        RectF pic_rect = new RectF(x1, y1, x2, y2);
        //画圆角矩形，第二个参数是x半径，第三个参数是y半径
        canvas.drawRoundRect(pic_rect, DeviceUtil.dip2px(4f), DeviceUtil.dip2px(4f), roundRectPaint);
        //保存层
        canvas.save();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoJump) {
            startRecord();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        stopRecord();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only a change to VISIBLE restarts the jitter; INVISIBLE and GONE both stop it and
        // flatten the bars.
        if (visibility == View.VISIBLE) {
            if (autoJump) {
                startRecord();
            }
        } else {
            stopRecord();
        }
    }

    /**
     * 重置波形
     */
    private void resetView(List<Integer> list, int[] waveHeight) {
        // Clearing first keeps the list exactly as long as waveHeight, which onDraw relies on when
        // it reads one entry per bar.
        list.clear();

        for (int temp : waveHeight) {
            list.add(temp);
        }
    }

    private class LineJitterTask implements Runnable {

        @Override
        public void run() {
            // Each pass refreshes, sleeps and then calls postInvalidate, because this runs on the
            // worker thread rather than the UI thread. A stop takes effect only after the current
            // sleep ends.
            while (isStart) {
                refreshElement();

                try {
                    Thread.sleep(updateSpeed);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                postInvalidate();
            }
        }
    }

    private synchronized void refreshElement() {
        try {
            Random random = new Random();
            // nextInt(3) gives 0, 1 or 2, so waveHeight is 2, 3 or 4. The division and
            // multiplication by 1 leave the value unchanged.
            maxDb = random.nextInt(3);
            int waveHeight = MIN_WAVE_HEIGHT + Math.round((maxDb / 1) * 1f );
            // The new height goes to the front and the oldest drops off the back, so the pattern
            // shifts one bar along per update.
            mWaveList.add(0, waveHeight);
            mWaveList.removeLast();
        } catch (Exception e) {
        }
    }

    public synchronized void startRecord() {
        try {
            isStart = true;
            // Each call submits the task again. On the single-thread executor, an extra submission
            // waits until the running loop returns.
            executorService.execute(task);
        } catch (Exception e) {
        }
    }

    public synchronized void stopRecord() {
        try {
            isStart = false;
            // Resets every height to the minimum and redraws once, so a stopped badge shows flat
            // bars.
            mWaveList.clear();
            resetView(mWaveList, DEFAULT_WAVE_HEIGHT);
            postInvalidate();
        } catch (Exception e) {
        }
    }

    synchronized public void setText(String text) {
        this.text = text;
        postInvalidate();
    }

    synchronized public void setTextSize(int size) {
        try {
            textSize = size;
            textPaint.setTextSize(textSize);

            postInvalidate();
        } catch (Exception e) {
        }
    }

    /**
     * The value is in milliseconds and is passed to Thread.sleep, so a running loop picks it up at
     * its next sleep.
     */
    public void setUpdateSpeed(int updateSpeed) {
        this.updateSpeed = updateSpeed;
    }

    /**
     * Affects only later attach and visibility events; it does not start or stop a loop that is
     * already running.
     */
    public void setAutoJump(boolean autoJump) {
        this.autoJump = autoJump;
    }
}
