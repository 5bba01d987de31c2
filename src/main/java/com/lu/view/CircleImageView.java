/*
 * Shows a BitmapDrawable cropped to a circle. onMeasure stores the measured size and a radius of
 * half the shorter side; onDraw builds a BitmapShader scaled so the bitmap covers the whole view
 * and fills a circle centred in it. Other drawable types, a disabled flag or an exception while
 * drawing fall back to the normal ImageView drawing.
 */
package com.lu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 简单描述：圆形ImageView的封装
 */
public class CircleImageView extends ImageView {
    // 宽高
    private float width, height;
    // 半径
    private float radius;
    // 画笔
    private Paint paint;
    private boolean isShowCircleImag = true;
    private Matrix matrix;

    public CircleImageView(Context context) {
        this(context,null);
    }
    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * The stored size and radius feed both onDraw and initBitmapShader; a 120x80 view gives a
     * radius of 40.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = this.getMeasuredWidth();
        height = this.getMeasuredHeight();
        radius = Math.min(width, height) / 2;
    }

    /**
     * Paint and matrix are created on the first circular draw and reused afterwards.
     */
    private void initPaint() {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            matrix = new Matrix();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try{
            if (isShowCircleImag){
                initPaint();
                Drawable drawable = getDrawable();
                if (null != drawable && drawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    BitmapShader shader = initBitmapShader(bitmapDrawable);
                    paint.setShader(shader);
                    canvas.drawCircle(width / 2, height / 2, radius, paint);
                    return;
                }
            }
        }catch (Exception e){}
        super.onDraw(canvas);
    }

    /**
     * Read on the next onDraw; no redraw is requested here.
     */
    public void setIsShowCircleImag(boolean isShowCircleImag){
        this.isShowCircleImag = isShowCircleImag;
    }

    private BitmapShader initBitmapShader(BitmapDrawable bitmapDrawable) {
        final Bitmap bitmap = bitmapDrawable.getBitmap();
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        // Takes the larger scale so the bitmap covers both sides: a 100x100 view with a 200x100
        // bitmap gets max(0.5, 1.0) = 1.0, leaving the bitmap at 200x100 with only its left part
        // inside the circle, since no translation is applied.
        float scale = Math.max(width / bitmap.getWidth(), height / bitmap.getHeight());
        matrix.setScale(scale, scale);
        bitmapShader.setLocalMatrix(matrix);
        return bitmapShader;
    }
}
