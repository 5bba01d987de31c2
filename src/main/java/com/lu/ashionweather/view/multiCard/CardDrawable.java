/*
 * Paints one card onto a canvas as an icon over a filled circle with its caption below, placing
 * everything from the bottom of the drawable's bounds upward. Callers fill it with setText,
 * setIcon, setBackground, setAlpha, setTextAlpha and setIndex, then call setBounds and draw. Every
 * field keeps its value until it is set again, so one instance can be refilled and drawn for
 * several cards in turn. draw chooses a single-line caption or a wrapped one from the global text
 * size setting, and in both cases the icon's height above the caption comes from the text just
 * measured.
 */
package com.lu.ashionweather.view.multiCard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;

/**
 * 一个卡片的Drawable。包含了一个文字和一个图标，图标(带圆形背景)在上方，文字在下方。
 */
public class CardDrawable extends Drawable
{
    private Bitmap iconBitmap;
    private int index;      //卡片的序号。只有序号小于2的卡片才绘制文字
    /**
     * Alpha for the circle and the icon; the caption uses textAlpha instead, so the two can fade
     * separately.
     */
    private int alpha;
    private int textAlpha;
    private String content;
    private int iconWidth;
    private int iconHeight;
    private int contentTextSize;
    private int contentTextColor;
    private int iconBackgroundColor;
    private int contentTextMarginBottom;
    private int iconMarginBottom;
    private int bgCircleRadius;
    private StaticLayout layout;

    /**
     * Reused on every draw so no rects are allocated there: src covers the whole bitmap and dst is
     * where it is scaled to.
     */
    private final Rect src = new Rect();
    private final RectF dst = new RectF();

    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint;

    public CardDrawable()
    {
        // With CENTER alignment the x passed to drawText is the middle of the text, so the caption
        // centres on bounds.centerX().
        paint.setTextAlign(Paint.Align.CENTER);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setText(String content, int contentTextSize, int contentTextColor, int contentTextMarginBottom)
    {
        this.content = content;
        this.contentTextSize = contentTextSize;
        this.contentTextColor = contentTextColor;
        this.contentTextMarginBottom = contentTextMarginBottom;
    }

    public void setIcon(Bitmap iconBitmap, int iconWidth, int iconHeight, int iconMarginBottom)
    {
        this.iconBitmap = iconBitmap;
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
        this.iconMarginBottom = iconMarginBottom;
    }

    public void setBackground(int iconBackgroundColor, int bgCircleRadius){
        this.iconBackgroundColor = iconBackgroundColor;
        this.bgCircleRadius = bgCircleRadius;
    }

    @Override
    public void draw(Canvas canvas)
    {
        // The MAX text size uses a wrapped multi-line layout; any other setting draws the caption
        // as a single line.
        if(TextSizeManager.textSizeType == TextSizeManager.TextSizeType.MAX) MaxTextSizeDraw(canvas);
        else NotMaxTextSizeDraw(canvas);
    }

    private void NotMaxTextSizeDraw(Canvas canvas){
        Rect bounds = getBounds();
        if (bounds == null) return;

        int textLeft = bounds.centerX();
        // The caption's baseline sits contentTextMarginBottom above the bottom edge, and the icon
        // is stacked above it.
        int textBottom = bounds.bottom - contentTextMarginBottom;

        // Only the front two cards show a caption; the others still place their icon using
        // whatever metrics were last read into fontMetrics.
        if(getIndex() < 2) {
            paint.getFontMetrics(fontMetrics);
            paint.setTextSize(contentTextSize);
            paint.setColor(contentTextColor);
            paint.setAlpha(textAlpha);
            canvas.drawText(content, textLeft, textBottom, paint);
        }

        // Icon bottom is the baseline minus the font height (descent minus ascent) minus the gap;
        // for example, baseline 100, font height 20 and gap 4 give top 76, so the icon spans from
        // 76 minus iconHeight down to 76.
        int top = (int) (textBottom - (fontMetrics.descent - fontMetrics.ascent) - iconMarginBottom);
        src.set(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
        // Shifting right by one halves the width, so an odd width loses a pixel: a width of 25
        // spans 12 on each side, 24 pixels in all.
        dst.set(bounds.centerX() - (iconWidth >> 1), top - iconHeight, bounds.centerX() + (iconWidth >> 1), top);

        paint.setColor(iconBackgroundColor);
        paint.setAlpha(alpha);
        // The circle is centred on the icon rect, and its radius is set independently of the icon
        // size.
        canvas.drawCircle(dst.centerX(), dst.centerY(), bgCircleRadius, paint);

        // paint still carries the card alpha, so the bitmap fades together with its circle.
        canvas.drawBitmap(iconBitmap, src, dst, paint);
    }

    private void MaxTextSizeDraw(Canvas canvas){
        Rect bounds = getBounds();
        if (bounds == null) return;

        int textBottom = bounds.bottom - contentTextMarginBottom;

        if(getIndex() < 2) {
            textPaint.getFontMetrics(fontMetrics);
            textPaint.setTextSize(contentTextSize);
            textPaint.setColor(contentTextColor);
            textPaint.setAlpha(textAlpha);

            // Text wraps at 32dp and is centred on bounds with its bottom at textBottom, so it
            // follows curY.
            layout = new StaticLayout(content, textPaint, DeviceUtil.dip2px(32), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, true);

            canvas.save();
            canvas.translate(bounds.centerX() - layout.getWidth() / 2f, textBottom - layout.getHeight());
            layout.draw(canvas);
            canvas.restore();
        }

        int top;
        // Cards at index 2 or more build no layout here, so top uses whatever layout the last
        // captioned card left, or a fixed 50dp while none has been built yet.
        if(layout != null) top = (int) (textBottom - layout.getHeight() - iconMarginBottom);
        else top = (int) (textBottom - DeviceUtil.dip2px(50) - iconMarginBottom);
        src.set(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
        dst.set(bounds.centerX() - (iconWidth >> 1), top - iconHeight, bounds.centerX() + (iconWidth >> 1), top);

        paint.setColor(iconBackgroundColor);
        paint.setAlpha(alpha);
        canvas.drawCircle(dst.centerX(), dst.centerY(), bgCircleRadius, paint);

        canvas.drawBitmap(iconBitmap, src, dst, paint);
    }
    
    @Override
    public void setAlpha(int alpha)
    {
        // Stored for the next draw and also applied to paint at once.
        this.alpha = alpha;
        paint.setAlpha(alpha);
    }

    public void setTextAlpha(int alpha)
    {
        this.textAlpha = alpha;
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    @Override
    public int getOpacity()
    {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter)
    {
    }
}
