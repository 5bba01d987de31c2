/*
 * Draws three rain bitmaps, large, medium and small, stacked top to bottom and centred
 * horizontally, each in its own third of the view's height. The bitmaps are loaded from resources
 * on every draw. Positions come from the width and height cached in onSizeChanged.
 */
package com.lu.ashionweather.view.weatherrain.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.lu.ashionweather.R;
import com.lu.feedback.util.BitmapUtil;

public class WeatherRainIconView extends View {
    Context mContext = getContext();
    int width, height;
    Paint imgPaint;

    public WeatherRainIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imgPaint = new Paint();
        imgPaint.setAntiAlias(true);
        imgPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmapBig = BitmapUtil.getBmp2Res(mContext, R.drawable.icon_rain_big);
        Bitmap bitmapMid = BitmapUtil.getBmp2Res(mContext, R.drawable.icon_rain_mid);
        Bitmap bitmapSml = BitmapUtil.getBmp2Res(mContext, R.drawable.icon_rain_sml);
        // Centre of the top third; each later icon adds one third of the height, so a 300 px tall
        // view centres the icons at y 50, 150 and 250.
        int centerY = height / 3 / 2;
        onDrawBmp(canvas, width / 2, centerY, bitmapBig.getWidth(), bitmapBig.getHeight(), bitmapBig);
        onDrawBmp(canvas, width / 2, centerY + height / 3, bitmapMid.getWidth(), bitmapMid.getHeight(), bitmapMid);
        onDrawBmp(canvas, width / 2, centerY + height / 3 + height / 3, bitmapSml.getWidth(), bitmapSml.getHeight(),
                bitmapSml);
    }

    private void onDrawBmp(Canvas canvas, float centerX, float centerY, int withIcon, int heightIcon, Bitmap bitmap) {
        // The source covers the whole icon, and the destination is the same size centred on the
        // given point. Integer halving makes odd sizes one pixel smaller, so a 41 px wide icon
        // spans centerX − 20 to centerX + 20.
        Rect src = new Rect(0, 0, withIcon, heightIcon);
        Rect rect = new Rect((int) (centerX - withIcon / 2), (int) (centerY - heightIcon / 2),
                (int) (centerX + withIcon / 2), (int) (centerY + heightIcon / 2));
        canvas.drawBitmap(BitmapUtil.createScaleBitmap(bitmap, withIcon, heightIcon), src, rect, imgPaint);
        canvas.save();
    }
}
