/*
 * Holds the two text lines set by setText and draws them over the background each time it is
 * drawn. setText and setTextColor both request a redraw. Alpha and the colour filter go to the
 * text paint.
 */
package com.lu.ashionweather.view.twentyfourweather;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The bubble over the selected hour of a trend chart: the nine-patch background stretched over the
 * bounds, with the hour and its word on the first line and the weather on the second.
 */
public class TrendPopDrawable extends Drawable {
    private final NinePatch background;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String firstLine = "";
    private String secondLine = "";

    public TrendPopDrawable(NinePatch background) {
        this.background = background;
    }

    public void setText(String date, String hour, String word, String weather, int textSize) {
        // The date and hour are joined with no separator, and only the word gets a space before
        // it.
        firstLine = date + hour + " " + word;
        secondLine = weather;
        paint.setTextSize(textSize);
        invalidateSelf();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (background != null) {
            background.draw(canvas, bounds);
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        // Both lines start at the same x, chosen to centre the wider line, so the shorter line is
        // left-aligned under it.
        float left = bounds.left + (bounds.width() - Math.max(paint.measureText(firstLine), paint.measureText(secondLine))) / 2;
        // The two-line block is centred vertically. Ascent is negative, so subtracting it moves
        // from the block's top down to the first baseline; a 100 px bubble with 30 px lines leaves
        // 20 px above the block.
        float top = bounds.top + (bounds.height() - 2 * lineHeight) / 2 - metrics.ascent;
        canvas.drawText(firstLine, left, top, paint);
        canvas.drawText(secondLine, left, top + lineHeight, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The drawable reports itself translucent because the background and text need not cover
        // the whole bounds.
        return PixelFormat.TRANSLUCENT;
    }
}
