/*
 * Draws an ImageView's image clipped to rounded corners. Each onDraw turns the current drawable
 * into a bitmap with getBitmap, opens an offscreen layer, paints a rounded-rectangle mask with
 * paintFrame, then draws the bitmap stretched to the view size with SRC_IN so only pixels inside
 * the mask remain. A radius of 0, a missing drawable or a null bitmap falls back to the plain
 * ImageView drawing. The path and rect are allocated once and reset on each draw.
 */
package com.lu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lu.autoupdate.R;
import com.lu.utils.DeviceUtil;

/**
 * 带圆角的ImageView
 */
public class AshionRoundImageView extends ImageView {
    /**
     * 圆角半径，默认为8dp
     */
    private float radius ;

    /**
     * Used both to fill the mask and to draw the bitmap; onDraw switches its xfermode between
     * those two steps.
     */
    private Paint paintFrame ;
    private Path path;
    private RectF rectF ;

    /**
     * The radius is stored as given and used directly as pixels in onDraw, with no dp conversion,
     * unlike the attribute constructor.
     */
    public AshionRoundImageView(Context context, int radius) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        path = new Path();
        rectF = new RectF();
        this.radius = radius;
        intPaint();
    }

    public AshionRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AshionRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        path = new Path();
        rectF = new RectF();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AshionRoundImageView);
        // Read as a dimension, so the XML value is already converted to pixels; when the attribute
        // is absent it falls back to DeviceUtil.dip2px(8).
        radius = a.getDimension(R.styleable.AshionRoundImageView_imgRadius, DeviceUtil.dip2px(8));
        a.recycle();
        intPaint();
    }

    private void intPaint(){
        paintFrame = new Paint();
        paintFrame.setAntiAlias(true);
        paintFrame.setStyle(Paint.Style.FILL);
        paintFrame.setStrokeWidth(1);
        // Fill colour of the mask; under SRC_IN only its alpha matters, so the bitmap replaces it
        // wherever the mask was drawn.
        paintFrame.setColor(getResources().getColor(R.color.color_cccccc));
    }

    /**
     * Takes effect from the next onDraw; this setter does not request a redraw itself.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius == 0) {
            super.onDraw(canvas);
        } else {
            Drawable sourceDraw = getDrawable();
            if (sourceDraw == null) {
                super.onDraw(canvas);
            } else {
                Bitmap sourceBitmap = getBitmap(sourceDraw);
                if (sourceBitmap != null) {
                    // The layer gives the mask and bitmap their own buffer, so SRC_IN combines
                    // them only with each other and not with what the parent already drew;
                    // restoreToCount below composites the result back.
                    int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
                    int w = getMeasuredWidth();
                    int h = getMeasuredHeight();
                    // 控件足够大时先画出圆角区域，再用SRC_IN把图片裁成圆角
                    float size = radius * 2;
                    // The mask is drawn only when the view exceeds twice the radius, e.g. a radius
                    // of 8 needs a width of at least 16 and a height above 16.
                    if (w >= size && h > size) {
                        path.reset();
                        rectF.set(0, 0, w, h);
                        path.addRoundRect(rectF, radius, radius, Path.Direction.CW);

                        // Cleared first so the mask is painted normally into the empty layer.
                        paintFrame.setXfermode(null);
                        canvas.drawPath(path, paintFrame);
                        paintFrame.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    }

                    Matrix matrix = new Matrix();
                    // Scales each axis separately to fill the view, so aspect ratio is not kept: a
                    // 200x100 bitmap in a 100x100 view gets scale 0.5 by 1.0.
                    matrix.setScale(w * 1.0f / sourceBitmap.getWidth(), h * 1.0f / sourceBitmap.getHeight(), 0, 0);
                    canvas.drawBitmap(sourceBitmap, matrix, paintFrame);
                    canvas.restoreToCount(saveCount);
                } else {
                    super.onDraw(canvas);
                }
            }
        }
    }

    /**
     * Reuses the bitmap of a BitmapDrawable; any other drawable is rendered into a new bitmap.
     */
    private Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap;

        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Drawables without an intrinsic size, which report -1, are rendered at the view's current
        // width or height instead.
        if (w <= 0)
            w = getWidth();
        if (h <= 0)
            h = getHeight();
        // RGB_565 has no alpha channel, so the rendered copy is fully opaque.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
