/*
 * Keeps one Matrix as the image transform. fitImage resets it to fit-and-center whenever the size
 * or drawable changes and records that scale as baseScale. Pinches scale it about the fingers
 * between baseScale and four times baseScale, and one-finger drags translate it. Every change goes
 * through fixBounds before setImageMatrix.
 */
package com.lu.news.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view that fits its picture and can be pinched (1x to 4x) and dragged. */
public class ZoomImageView extends AppCompatImageView {
    /**
     * A multiple of baseScale, not an absolute scale.
     */
    private static final float MAX_SCALE = 4f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * The fitted scale from fitImage; it is both the zoom floor and the test for "not zoomed" on
     * tap.
     */
    private float baseScale = 1f;
    private float lastX;
    private float lastY;

    public ZoomImageView(Context context) {
        super(context);
        // MATRIX scale type is needed for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = currentScale();
                float factor = detector.getScaleFactor();
                // Clamps the result, not the factor. For example, with baseScale 0.5, current 1.8
                // and factor 1.5, the target 2.7 is cut to 2.0, and the factor becomes 2.0/1.8,
                // about 1.11.
                float target = Math.max(baseScale, Math.min(baseScale * MAX_SCALE, current * factor));
                factor = target / current;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixBounds();
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    /**
     * Reading only MSCALE_X is enough because only uniform scales and translations are applied, so
     * x and y scale stay equal.
     */
    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size re-fits the picture, discarding any zoom and pan.
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture is fitted at once; fitImage waits if the view is not laid out yet.
        fitImage();
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        // Skips when there is no picture, no laid-out size, or no intrinsic size (such as a plain
        // color drawable), leaving the matrix as it was.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // CENTER keeps the aspect ratio, scaling to the smaller of the two ratios and centering
        // the picture.
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        baseScale = currentScale();
        setImageMatrix(matrix);
    }

    private void fixBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        // A picture narrower than the view is centered; a wider one has its edges pulled to the
        // view's edges. For example, a 1000 px view with an 800 px picture at left 50 gives dx 50,
        // moving it to left 100.
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        // Same rule vertically, applied independently of the horizontal one.
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress below reflects the current event.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning is skipped during a pinch or with more than one finger; the last point
                // is still updated so no jump follows.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    fixBounds();
                    setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Switches the drag origin to a finger still down, so lifting one finger of a
                // pinch does not jump the picture.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_UP:
                // Taps count as clicks only at or below the fitted scale; a drag or pinch that
                // ends zoomed in does not click.
                if (currentScale() <= baseScale) {
                    performClick();
                }
                break;
            default:
                break;
        }
        // Always true, so the view receives the whole gesture, including later moves and lifts.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
