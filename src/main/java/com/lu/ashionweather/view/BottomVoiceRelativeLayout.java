/*
 * Implements a voice tab item: a radio button over a round image, inflated from a layout into this
 * view. play hides the button and spins the image; pause, after a play, shows the button again
 * with a pause icon and pauses the spin, and isPlayed reports which state applies. All touches
 * stop at this view instead of reaching the children, and a press checks the radio button. A
 * progress ring around the image is drawn once showProgress(true) is set.
 */
package com.lu.ashionweather.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lu.ashionweather.R;
import com.lu.utils.DeviceUtil;

public class BottomVoiceRelativeLayout extends RelativeLayout {

    private ImageView circleImageView;
    /**
     * Created on the first play and reused, so pause and resume keep the angle across calls.
     */
    private ObjectAnimator animator;
    private boolean played;
    private View internalLayout;
    private RadioButton mainTabVoiceRb;

    private final int strokeWidth = DeviceUtil.dip2px(2);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BottomVoiceRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStrokeWidth(DeviceUtil.dip2px(2));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        internalLayout = LayoutInflater.from(context).inflate(R.layout.bottom_voice_rlv, this, true);
        circleImageView = findViewById(R.id.circleIv_bottomVoice);
        mainTabVoiceRb = findViewById(R.id.mainTabVoiceRb);
    }

    public BottomVoiceRelativeLayout(Context context) {
        this(context, null);
    }

    public BottomVoiceRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setWillNotDraw(false);
    }

    public void setImageUrl(String url) {
        // Rounds the image by this view's height, or 42 dp before the first layout.
        Glide.with(this).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(getHeight() > 0 ? getHeight() : DeviceUtil.dip2px(42)))).into(circleImageView);
    }

    public void setImageResource(int imageResource) {
        Glide.with(this).load(imageResource).apply(RequestOptions.bitmapTransform(new RoundedCorners(getHeight() > 0 ? getHeight() : DeviceUtil.dip2px(42)))).into(circleImageView);
    }

    public void play() {
        played = true;
        // The button is hidden so the spinning image shows; setDrawableTop makes it visible again.
        mainTabVoiceRb.setVisibility(INVISIBLE);

        if (animator == null) {
            animator = ObjectAnimator.ofFloat(circleImageView, "rotation", 360);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setDuration(10000);
            animator.setInterpolator(new LinearInterpolator());
        }

        // Animator pause and resume need API 19; otherwise start runs the turn again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && animator.isPaused())
            animator.resume();
        else
            animator.start();
    }

    public void pause() {
        // Does nothing unless play came first, so repeated calls do not reset the icon.
        if (played) {
            played = false;
            setDrawableTop(R.drawable.weather_bottom_voice_pause);
            if (animator != null)
                if (animator.isStarted() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    animator.pause();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claims every touch, so the inner radio button and image never get one; all go to
        // onTouchEvent here.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press checks the radio button by hand, since it cannot receive the touch itself.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            mainTabVoiceRb.setChecked(true);

        // The base handling still runs, such as click detection, but true is returned either way
        // to receive the whole gesture.
        super.onTouchEvent(event);
        return true;
    }

    public void setDrawableTop(int id) {
        mainTabVoiceRb.setVisibility(VISIBLE);
        Drawable drawable = ContextCompat.getDrawable(getContext(), id);
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's own
        // size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mainTabVoiceRb.setCompoundDrawables(null, drawable, null, null);
    }

    public boolean isPlayed() {
        return played;
    }

    public void setChecked() {
        mainTabVoiceRb.setChecked(true);
    }

    private boolean showProgress;

    public void setProgress(float progress) {
        this.progress = Math.min(1.0f, Math.max(0f, progress));
        invalidate();
    }

    public void showProgress(boolean show) {
        showProgress = show;
        invalidate();
    }


    private float progress;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        if (!showProgress)
            return;
        super.onDrawForeground(canvas);
        ViewParent parent = circleImageView.getParent();
        //只绘制圆的部分
        int left = ((View) parent).getLeft() + circleImageView.getLeft();
        int top = ((View) parent).getTop() + circleImageView.getTop();

        int right = ((View) parent).getLeft() + circleImageView.getRight();
        int bottom = ((View) parent).getTop() + circleImageView.getBottom();

        //先绘制 半透明的底圆
        paint.setColor(0x809ECEFF);
        // Radius is half the image width plus half the stroke, placing the 2 dp ring just outside
        // the image.
        canvas.drawCircle((left + right) >> 1, (top + bottom) >> 1, (circleImageView.getWidth() >> 1) + (strokeWidth >> 1), paint);

        //再绘制 进度条
        paint.setColor(0xFF03A9F4);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Starts at 270 degrees, the top, and sweeps clockwise 360 times progress, so 0.5
            // draws the right half; the float bounds overload needs API 21.
            canvas.drawArc(left - (strokeWidth >> 1), top - (strokeWidth >> 1), right + (strokeWidth >> 1), bottom + (strokeWidth >> 1), 270, 360 * progress, false, paint);
        }
    }
}
