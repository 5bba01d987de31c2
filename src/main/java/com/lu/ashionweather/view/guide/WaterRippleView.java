/*
 * Draws a guide animation: a background picture scaled to fit the view, two expanding rings, and a
 * pulsing finger at one point on the picture. setBackgroundType picks the picture, finger image
 * and ring color for a device type. onSizeChanged fits the picture and places the ring bounds at
 * that type's finger point. onDraw reads fraction, which an ObjectAnimator runs from 0 to 1 each
 * second between start and end. onDraw uses both the picture and bounds, so they must be set
 * before drawing.
 */
package com.lu.ashionweather.view.guide;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.lu.ashionweather.R;
import com.lu.utils.DeviceUtil;

public class WaterRippleView extends View {


    /**
     * Picture chosen by setBackgroundType; while it is null, onSizeChanged leaves both paddings at
     * 0.
     */
    private Bitmap backgroundBitmap;

    /**
     * Gap on each side of the fitted picture, equal on left and right; paddingTop does the same
     * vertically.
     */
    private float paddingLeft;

    private float paddingTop;

    private final RippleDrawable ripple1 = new RippleDrawable();

    /**
     * Animates the property named fraction, which ObjectAnimator reaches through reflection on
     * setFraction, so renaming that method breaks the animation.
     */
    private final ObjectAnimator animator;

    private float fraction;

    private Bitmap finger;

    /**
     * Box of rippleWidth by rippleHeight pixels whose top-left corner is the finger point; both
     * rings share it.
     */
    private Rect bounds;

    /**
     * Device type from the constants below; the picture, finger image and finger point all switch
     * on it.
     */
    private int type;

    public static final int XIAO_MI = 0;
    public static final int RED_MI = 1;
    public static final int ONE_PLUS = 2;
    public static final int VIVO = 3;
    public static final int IQOO = 4;
    public static final int SAMSUNG = 5;
    public static final int OPPO = 6;
    public static final int REALME = 7;
    public static final int HUAWEI = 8;
    public static final int HONOUR = 9;

    private final RippleDrawable ripple2 = new RippleDrawable();
    int rippleWidth = 100;
    int rippleHeight = 100;

    public WaterRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs from 0 to 1 every 1000ms and restarts endlessly until end() cancels it.
        animator = ObjectAnimator.ofFloat(this, "fraction", 0f, 1f);
        animator.setDuration(1000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        // Default finger image, which setBackgroundType replaces.
        finger = BitmapFactory.decodeResource(context.getResources(), R.drawable.guide_finger_blue);
    }

    public void start() {
        animator.start();
    }

    public void end() {
        animator.cancel();
    }

    public float getFraction() {
        return fraction;
    }

    public void setFraction(float fraction) {
        this.fraction = fraction;
        // Each set schedules a redraw on the next frame, so onDraw sees the new value.
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int width = getWidth();
        int height = getHeight();
        if (backgroundBitmap != null) {
            float scale;
            // aspect ratios compared with float division
            boolean wDivide = (float) width / height > (float) backgroundBitmap.getWidth() / backgroundBitmap.getHeight();
            // Fits the picture inside the view: if the view is relatively wider, the height limits
            // the scale; otherwise the width does. Example: view 1080x1920, picture 540x1200.
            // Since 0.5625 > 0.45, scale = 1920/1200 = 1.6, the picture becomes 864x1920,
            // paddingLeft = 108 and paddingTop = 0.
            if (wDivide) {
                scale = (float) height / (float) backgroundBitmap.getHeight();
            } else {
                scale = (float) width / (float) backgroundBitmap.getWidth();
            }

            float bitmapW = (float) backgroundBitmap.getWidth() * scale;
            float bitmapH = (float) backgroundBitmap.getHeight() * scale;

            paddingLeft = ((float) width - bitmapW) / 2;
            paddingTop = ((float) height - bitmapH) / 2;
        }
        // The fractions are of the drawn picture: 0.6 on a 1000px wide picture gives x = 600 plus
        // paddingLeft. paddingLeft stays 0 when no background is set.
        float[] percent = getFingerPosition();
        percent[0] = percent[0] * (width - 2 * paddingLeft) + paddingLeft;
        percent[1] = percent[1] * (height - 2 * paddingTop) + paddingTop;
        // rippleWidth and rippleHeight are raw pixels, so the box has the same pixel size on any
        // screen density.
        bounds = new Rect((int) (percent[0]), (int) (percent[1]), (int) (percent[0]) + rippleWidth, (int) (percent[1]) + rippleHeight);
        ripple1.setBounds(bounds);
        ripple2.setBounds(bounds);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(backgroundBitmap, null, new RectF(paddingLeft, paddingTop,
                getWidth() - paddingLeft, getHeight() - paddingTop), null);
        // Ring 1 shows while fraction is between 0.1 and 0.72, with progress fraction/0.72 from
        // about 0.14 to 1. Ring 2 shows from 0.41 to 0.91, with progress (fraction-0.31)/0.6 from
        // about 0.17 to 1. The two overlap between 0.41 and 0.72.
        if (fraction > .1 && fraction < .72) {
            ripple1.draw(canvas, fraction / .72f);
        }
        if (fraction > .41 && fraction < .91) {
            ripple2.draw(canvas, (float) ((fraction - .31) / .6f));
        }
        // save and restore keep the finger scaling off the canvas for any drawing after this.
        canvas.save();
        float scale;
        // Finger press: it shrinks from 1 to 0.8 over the first 0.23, grows back to 1 by 0.46,
        // then min holds it at 1. Example: fraction 0.115 gives 1 - 0.2*0.5 = 0.9, and 0.345 gives
        // 0.8 + 0.2*0.5 = 0.9.
        if (fraction >= 0 && fraction < .23) {
            scale = 1 - (1 - .8f) * fraction / .23f;
        } else {
            scale = Math.min(0.8f + (1 - .8f) * (fraction - .23f) / .23f, 1.0f);
        }
        canvas.scale(scale,scale, bounds.centerX(), bounds.centerY());
        // The finger image's top edge sits at the box center, shifted left by 6dp, and it scales
        // about that center.
        canvas.drawBitmap(finger, bounds.centerX()-DeviceUtil.dip2px(6), bounds.centerY(), null);
        canvas.restore();
    }

    /**
     * Types that share a case share the picture, finger image and ring color. An unknown type
     * keeps the current ones but still updates type.
     */
    public void setBackgroundType(int type) {
        this.type = type;
        switch (type) {
            case XIAO_MI:
            case RED_MI:
                backgroundBitmap = BitmapFactory.decodeResource(getContext().getResources(),
                        R.drawable.guide_permiss_xiaomi_redmi);
                finger = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.guide_finger_white);
                ripple1.setRingColor(Color.WHITE);
                ripple2.setRingColor(Color.WHITE);
                break;
            case ONE_PLUS:
                backgroundBitmap = BitmapFactory.decodeResource(getContext().getResources(),
                        R.drawable.guide_permiss_one_plus);
                finger = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.guide_finger_blue);
                ripple1.setRingColor(0xff007DFE);
                ripple2.setRingColor(0xff007DFE);
                break;
            case VIVO:
            case IQOO:
                backgroundBitmap = BitmapFactory.decodeResource(getContext().getResources(),
                        R.drawable.guide_permiss_vivo_iqoo);
                finger = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.guide_finger_blue);
                ripple1.setRingColor(0xff007DFE);
                ripple2.setRingColor(0xff007DFE);
                break;
            case SAMSUNG:
                backgroundBitmap = BitmapFactory.decodeResource(getContext().getResources(),
                        R.drawable.guide_permiss_samsung);
                finger = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.guide_finger_blue);
                ripple1.setRingColor(0xff007DFE);
                ripple2.setRingColor(0xff007DFE);
                break;
            case OPPO:
            case REALME:
                backgroundBitmap = BitmapFactory.decodeResource(getContext().getResources(),
                        R.drawable.guide_permiss_oppo_realme);
                finger = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.guide_finger_blue);
                ripple1.setRingColor(0xff007DFE);
                ripple2.setRingColor(0xff007DFE);
                break;
            case HUAWEI:
            case HONOUR:
                backgroundBitmap = BitmapFactory.decodeResource(getContext().getResources(),
                        R.drawable.guide_permiss_huawei_honur);
                finger = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.guide_finger_blue);
                ripple1.setRingColor(0xff007DFE);
                ripple2.setRingColor(0xff007DFE);
                break;
        }
        requestLayout();
    }

    /**
     * Returns the finger point as fractions of the picture's width and height. type defaults to 0, so
     * an unset type uses the first case. Only unknown values fall to the default (0, 0).
     */
    public float[] getFingerPosition() {
        float percentX;
        float percentY;
        switch (type) {
            case XIAO_MI:
            case RED_MI:
                percentX = 0.74f;
                percentY = 0.68f;
                break;
            case ONE_PLUS:
                percentX = 0.64f;
                percentY = 0.43f;
                break;
            case VIVO:
            case IQOO:
                percentX = 0.63f;
                percentY = 0.45f;
                break;
            case SAMSUNG:
                percentX = 0.65f;
                percentY = 0.43f;
                break;
            case OPPO:
            case REALME:
                percentX = 0.6f;
                percentY = 0.6f;
                break;
            case HUAWEI:
            case HONOUR:
                percentX = 0.62f;
                percentY = 0.62f;
                break;
            default:
                percentX = 0;
                percentY = 0;
        }
        // Returns a new array on each call, which onSizeChanged converts to pixel coordinates in
        // place.
        return new float[]{percentX, percentY};
    }
}
