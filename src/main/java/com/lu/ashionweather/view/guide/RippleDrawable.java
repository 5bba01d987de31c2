/*
 * Keeps a copy of its bounds and draws one ring per call for the progress it is given, so the
 * caller drives the animation.
 */
package com.lu.ashionweather.view.guide;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * One ring of the water ripple: at progress 0 a small opaque ring in the middle of its bounds,
 * growing to the bounds and fading out as progress reaches 1.
 */
public class RippleDrawable {
    private final Rect bounds = new Rect();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RippleDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xff007DFE);
    }

    public void setBounds(Rect rect) {
        if (rect != null) bounds.set(rect);
    }

    public void setRingColor(int color) {
        paint.setColor(color);
    }

    public void draw(Canvas canvas, float progress) {
        // Nothing is drawn until setBounds has supplied a non-empty rectangle.
        if (canvas == null || bounds.isEmpty()) return;
        // Progress is clamped to 0..1. With 200 px bounds (max radius 100) and progress 0.5, the
        // ring gets radius 60, alpha 127 and stroke 5.
        float p = Math.max(0f, Math.min(1f, progress));
        float maxRadius = Math.min(bounds.width(), bounds.height()) / 2f;
        float radius = maxRadius * (0.2f + 0.8f * p);
        int color = paint.getColor();
        // setAlpha changes the paint's colour, so the colour is saved above and restored after
        // drawing; otherwise each ring would start from the previous ring's fade.
        paint.setAlpha((int) (255 * (1f - p)));
        paint.setStrokeWidth(Math.max(1f, maxRadius * 0.08f * (1f - p) + 1f));
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
        paint.setColor(color);
    }
}
