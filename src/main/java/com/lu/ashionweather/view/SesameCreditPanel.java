/*
 * Maps values linearly from the model's total range onto the arc through angleOf, which both the
 * coloured sections and the dot use, so section ends and the dot always agree. setDataModel stores
 * the model and asks for a redraw, and nothing is drawn until a model is set. All sizes derive
 * from the smaller side of the view.
 */
package com.lu.ashionweather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lu.ashionweather.aqibean.SesameItemModel;
import com.lu.ashionweather.aqibean.SesameModel;
import com.lu.ashionweather.utils.AqiUtils;

/**
 * The AQI gauge: a 240° arc split into the model's sections, each coloured as the AQI band of its
 * upper end, a dot at the value, and the value with its assessment in the middle.
 */
public class SesameCreditPanel extends View {
    /**
     * Canvas angles run clockwise from three o'clock, so the arc starts at lower left (150°) and
     * ends at lower right (390°, that is 30°), leaving a 120° gap at the bottom.
     */
    private static final float START_ANGLE = 150, SWEEP_ANGLE = 240;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SesameModel model;

    public SesameCreditPanel(Context context) {
        this(context, null);
    }

    public SesameCreditPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
    }

    public void setDataModel(SesameModel model) {
        this.model = model;
        invalidate();
    }

    private float angleOf(int value) {
        int min = model.getTotalMin(), max = model.getTotalMax();
        // The value is clamped to the range first, and a range whose max is not above its min puts
        // everything at the start. For example, min 0, max 500 and value 100 give ratio 0.2 and
        // angle 150 + 48 = 198.
        float ratio = max > min ? (Math.max(min, Math.min(max, value)) - min) / (float) (max - min) : 0;
        return START_ANGLE + SWEEP_ANGLE * ratio;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (model == null) {
            return;
        }
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 16;
        // Pulling the radius in by a full stroke keeps the stroke, which is centred on the circle,
        // inside the view; a 320 px square gives stroke 20 and radius 140.
        float radius = size / 2 - stroke;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        arcPaint.setStrokeWidth(stroke);
        for (SesameItemModel item : model.getSesameItemModels()) {
            arcPaint.setColor(AqiUtils.getViewBackG(item.getMax()));
            float from = angleOf(item.getMin());
            canvas.drawArc(oval, from, angleOf(item.getMax()) - from, false, arcPaint);
        }
        double angle = Math.toRadians(angleOf(model.getUserTotal()));
        textPaint.setStyle(Paint.Style.FILL);
        // The dot is drawn with the white text paint, on the arc's centre line, with a radius of
        // one stroke width.
        canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), stroke, textPaint);
        textPaint.setTextSize(size / 5);
        // The number's baseline sits on the centre, so the number rests just above it and the
        // assessment goes below.
        canvas.drawText(String.valueOf(model.getUserTotal()), cx, cy, textPaint);
        if (model.getAssess() != null) {
            textPaint.setTextSize(size / 10);
            canvas.drawText(model.getAssess(), cx, cy + size / 6, textPaint);
        }
    }
}
