/*
 * Draws one slot of a day strip: a small bitmap icon centered vertically at x = imgSize/2, with a
 * vertical line above and below it. The line color starts as a shade picked from
 * ReadModeManager.readModeType. setLineColor(true) switches it to the colorRes color to mark the
 * slot as selected. setImgRes swaps the icon and redraws. On every draw the bitmap is fetched
 * through BitmapUtil from imgRes and scaled to imgSize.
 */
package com.lu.ashionweather.view.fortyWeather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.lu.ashionweather.R;
import com.lu.feedback.util.BitmapUtil;
import com.lu.readmode.ReadModeManager;
import com.lu.utils.DeviceUtil;

public class WeatherNavigationImageView extends View {
    /**
     * description 画笔
     */
    private Paint linePaint;
    /**
     * description 线的宽度
     */
    private float lineWidth;
    /**
     * description 图片大小
     */
    private int imgSize;
    /**
     * description 图片资源id
     */
    private int imgRes;
    /**
     * description 颜色
     */
    private int colorRes;

    /**
     * description  图片画笔
     */
    private Paint imgPaint;


    public WeatherNavigationImageView(Context context) {
        super(context);
        init(context);
    }

    private Context mContext;

    private void init(Context context) {
        mContext = context;
        initBaseData();
        initPaint();
    }

    private void initPaint() {
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(lineWidth);
        // Read modes other than DAY, PRODUCT and NIGHT leave the paint's default color.
        switch (ReadModeManager.readModeType) {
            case DAY:
                linePaint.setColor(Color.parseColor("#ebf7ff"));
                break;
            case PRODUCT:
                linePaint.setColor(Color.parseColor("#a9d6dc"));
                break;
            case NIGHT:
                linePaint.setColor(Color.parseColor("#2c2c2c"));
                break;

        }
        imgPaint = new Paint();
        imgPaint.setAntiAlias(true);
        imgPaint.setStyle(Paint.Style.STROKE);
    }

    private void initBaseData() {
        lineWidth = DeviceUtil.dip2px(getContext(), 1);
        imgSize = DeviceUtil.dip2px(getContext(), 6);
        imgRes = R.drawable.ic_normal;
        // Read only by setLineColor(true), so changing it through setLineColorRes shows no visible
        // effect until that call.
        colorRes = R.color.color_0099ff;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        drawBackgroundLines(canvas);
        drawIcon(canvas);
    }

    private void drawBackgroundLines(Canvas canvas) {
        // Lines run along x = imgSize/2 and stop at the icon's edges. With height 28 and imgSize
        // 6, the top line covers 0 to 11 and the bottom line covers 17 to 28, leaving 11 to 17 for
        // the icon.
        onDrawLine(canvas, imgSize / 2, 0, imgSize / 2, (getHeight() - imgSize) / 2);
        onDrawLine(canvas, imgSize / 2, (getHeight() + imgSize) / 2, imgSize / 2, getHeight
                ());
    }

    private void drawIcon(Canvas canvas) {
        onDrawBmp(canvas, imgSize / 2, getHeight() / 2, imgSize, BitmapUtil.getBmp2Res
                (mContext, imgRes));

    }

    /**
     * description 画线
     */
    private void onDrawLine(Canvas canvas, float x1, float y1, float x2, float y2) {
        canvas.drawLine(x1, y1, x2, y2, linePaint);
        canvas.save();
    }

    /**
     * 绘制位图
     *
     * @param canvas      画布
     * @param x           中心点坐标x
     * @param y           中心点坐标y
     * @param imgSize     图片的短边
     * @param bitmap      图片
     */
    private void onDrawBmp(Canvas canvas, int x, int y, int imgSize, Bitmap bitmap) {
        // The source square assumes the bitmap was scaled to exactly imgSize. The whole scaled
        // bitmap maps into a dst square centered on (x, y), e.g. center (3, 14) and size 6 give
        // 0,11 to 6,17.
        Rect src = new Rect(0, 0, imgSize, imgSize);
        Rect dst = new Rect(x - imgSize / 2,
                y - imgSize / 2,
                x + imgSize / 2,
                y + imgSize / 2);
        // Alpha is reset to fully opaque before each bitmap draw.
        imgPaint.setAlpha(255);
        canvas.drawBitmap(BitmapUtil.createScaleBitmap(bitmap, imgSize, imgSize),
                src, dst, imgPaint);
        canvas.save();
    }

    /**
     * 设置资源id
     *
     * @param imgRes
     */
    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
        invalidate();
    }

    /**
     * 设置线的颜色
     *
     * @param colorRes
     */
    public void setLineColorRes(int colorRes) {
        this.colorRes = colorRes;
        invalidate();
    }


    public void setLineColor(boolean b) {
        if (b) {
            // Selected: the color resource colorRes, read through the context's resources.
            linePaint.setColor(mContext.getResources().getColor(colorRes));
        } else {
            // Unselected: the same read-mode shades that initPaint uses.
            switch (ReadModeManager.readModeType) {
                case DAY:
                    linePaint.setColor(Color.parseColor("#ebf7ff"));
                    break;
                case PRODUCT:
                    linePaint.setColor(Color.parseColor("#a9d6dc"));
                    break;
                case NIGHT:
                    linePaint.setColor(Color.parseColor("#2c2c2c"));
                    break;

            }
        }
        invalidate();

    }
}
