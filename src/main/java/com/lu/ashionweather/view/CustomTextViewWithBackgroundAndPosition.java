/*
 * Draws one line of text over a stretched nine-patch background on a SurfaceView that sits above
 * its window. The text's horizontal place is given as a ratio of the free width. The setters only
 * change fields. The draw thread picks up those changes on its next frame, because it repaints the
 * whole surface every refresh period instead of waiting for invalidate. surfaceChanged supplies
 * the size that drawView positions against, and surfaceDestroyed or onDetachedFromWindow stop the
 * loop.
 */
package com.lu.ashionweather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lu.ashionweather.R;
import com.lu.utils.DeviceUtil;

/**
 * simple TextView but support background and position.
 */
public class CustomTextViewWithBackgroundAndPosition extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    /**
     * Each frame is drawn on a worker thread started in surfaceCreated. It clears the surface,
     * draws the nine-patch background and then the text, and runs until looper is cleared or
     * thread no longer names it.
     */
    private SurfaceHolder mSurface;
    /**
     * Volatile so the draw thread sees the null written by surfaceDestroyed on the UI thread and
     * leaves its loop.
     */
    private volatile Thread thread;

    private SurfaceHolder surfaceHolder;
    private long startTime;
    private String text;
    private Bitmap backgroundBitmap;
    private float centerXRatio;
    private Paint paint;
    /**
     * Milliseconds spent on the last frame; the thread waits only for the rest of the refresh
     * period.
     */
    private long drawTime;
    private int refreshRateTimer;
    private int width, height;
    private boolean looper = true;

    /**
     * Extra background width on each side of the text, and an upward shift of the text baseline.
     */
    private int dip_8 = DeviceUtil.dip2px(getContext(), 8);
    private int dip_5 = DeviceUtil.dip2px(getContext(), 5);

    public CustomTextViewWithBackgroundAndPosition(Context context) {
        this(context, null);
    }

    public CustomTextViewWithBackgroundAndPosition(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Read back by drawView through getNinePatchChunk, which gives the stretch regions used to
        // widen the image around the text.
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.time);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.color_333333));
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(DeviceUtil.dip2px(14));

        // Compared in run with a draw time in milliseconds, so it acts as the frame period in
        // milliseconds.
        refreshRateTimer = DeviceUtil.getRefreshRateTimer();

        // Places the surface above the window. Together with the transparent format set in
        // surfaceCreated, this lets content under the view show through areas that are not drawn.
        setZOrderOnTop(true);
        surfaceHolder = this.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.RGBA_8888);
    }

    private void drawView(Canvas canvas) {
        // An empty or null text leaves the frame cleared, so nothing shows.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        float measureWidth = paint.measureText(text);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float measureHeight = fontMetrics.descent - fontMetrics.ascent;

        // The ratio spreads the leftover width: with width 400, text width 100 and ratio 0.5, x is
        // 150 and the text is centred. A ratio of 0 puts the text at the left edge and 1 puts it
        // at the right edge.
        float x = (width - measureWidth) * centerXRatio;

        NinePatch ninePatch = new NinePatch(backgroundBitmap, backgroundBitmap.getNinePatchChunk());
        // The background spans the text plus dip_8 on each side and keeps the bitmap's own height
        // from the top.
        ninePatch.draw(canvas, new Rect((int) (x - dip_8), 0, (int) (measureWidth + x + dip_8), backgroundBitmap.getHeight()));

        // Baseline position: with height 60, text height 20 and dip_5 equal to 10, y is 35.
        float y = ((float) height + measureHeight - dip_5) / 2;
        canvas.drawText(text, x, y, paint);
    }

    @Override
    public void run() {
        while (looper && thread == Thread.currentThread()) {
            synchronized (this) {
                if (!looper) {
                    return;
                }
                startTime = System.currentTimeMillis();
                Canvas canvas = null;
                try {
                    canvas = mSurface.lockCanvas();
                    if (canvas != null) {
                        try {
                            // CLEAR wipes the previous frame, so old text does not stay behind
                            // when the position or text changes.
                            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            drawView(canvas);
                        } finally {
                            mSurface.unlockCanvasAndPost(canvas);
                        }
                    }
                } catch (Exception e) {
                }
                // Checked again after drawing, so a detach during the frame ends the thread before
                // it waits.
                if (!looper) {
                    return;
                }
                drawTime = System.currentTimeMillis() - startTime;
                if (drawTime < refreshRateTimer) {
                    try {
                        // A timed wait that releases the monitor while it sleeps off the rest of
                        // the period; a frame that takes longer than the period starts the next
                        // one at once.
                        wait(refreshRateTimer - drawTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 设置文字的显示位置和显示文字内容
     */
    public void setXPositionRatioAndText(float centerXRatio, String text) {
        this.centerXRatio = centerXRatio;
        this.text = text;
    }

    /**
     * Takes a colour resource id, not a colour value.
     */
    public void setTextColor(int colorId) {
        paint.setColor(getResources().getColor(colorId));
    }

    /**
     * The size is in dp and is converted to pixels.
     */
    public void setTextSize(int textSize) {
        paint.setTextSize(DeviceUtil.dip2px(textSize));
    }

    public void setBackgroundBitmap(int drawableId) {
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), drawableId);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        //设置透明
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        // A new thread starts on every surfaceCreated and the one before it ends, as it does when
        // surfaceDestroyed clears thread or onDetachedFromWindow clears looper.
        mSurface = holder;
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Stored for drawView; both stay 0 until the first surfaceChanged.
        this.width = width;
        this.height = height;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        thread = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        looper = false;
    }
}
