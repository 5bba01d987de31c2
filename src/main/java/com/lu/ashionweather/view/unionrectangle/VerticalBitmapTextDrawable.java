/*
 * Draws one grid cell's content: a 32dp icon centred horizontally near the top of its bounds, and
 * a centred title below it. setResource supplies the bitmap, title and text colour, and draw
 * derives every position from getBounds() on each call.
 */
package com.lu.ashionweather.view.unionrectangle;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.utils.DeviceUtil;

public class VerticalBitmapTextDrawable extends Drawable {
    private static final int IMAGE_WIDTH = DeviceUtil.dip2px(32);
    private static final int IMAGE_HEIGHT = DeviceUtil.dip2px(32);
    private static final int IMAGE_PADDING_TOP = DeviceUtil.dip2px(16);
    private static final int TEXT_RECT_HEIGHT_AND_MARGIN_TOP = DeviceUtil.dip2px(19);
    private Paint paint;
    private Rect imageRect;
    private BitmapDrawable bitmapDrawable;
    private String title;

    public VerticalBitmapTextDrawable() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DeviceUtil.dip2px(14));
        imageRect = new Rect();
    }

    /**
     * Reads the pressed colour through the application context, so no Resources argument is
     * needed.
     */
    public void setPaintColor(boolean isPress) {
        if (isPress) {
            paint.setColor(MyApplication.getContextObject().getResources().getColor(R.color.color_ffffff_cc));
        } else {
            paint.setColor(Color.WHITE);
        }

    }

    public void setResource(Resources resources, int imgId, String title, int textColor) {
        this.title = title;
        paint.setColor(textColor);
        // Decodes a new bitmap on each call; draw skips the icon while bitmapDrawable is null.
        Bitmap bitmap = BitmapFactory.decodeResource(resources, imgId);
        bitmapDrawable = new BitmapDrawable(resources, bitmap);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect boounds = getBounds();
        // Example: bounds 0..300 and a 96px icon give left (300 - 96) / 2 + 0 = 102.
        imageRect.left = (boounds.right - boounds.left - IMAGE_WIDTH) / 2 + boounds.left;
        imageRect.top = boounds.top + IMAGE_PADDING_TOP;
        imageRect.right = imageRect.left + IMAGE_WIDTH;
        imageRect.bottom = imageRect.top + IMAGE_HEIGHT;
        if (bitmapDrawable != null) {
            bitmapDrawable.setBounds(imageRect);
            bitmapDrawable.draw(canvas);
        }
        if (title != null && !title.isEmpty()) {
            // The title is centred on the bounds, with its baseline
            // TEXT_RECT_HEIGHT_AND_MARGIN_TOP below the icon's bottom.
            canvas.drawText(title, (boounds.right + boounds.left) / 2, (imageRect.bottom + TEXT_RECT_HEIGHT_AND_MARGIN_TOP), paint);
        }


    }

    /**
     * Alpha and colour filters have no effect on this drawable.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // UNKNOWN opacity makes no claim about the drawable's transparency.
        return PixelFormat.UNKNOWN;
    }
}
