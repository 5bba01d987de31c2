/*
 * Overlay for a splash ad that holds a countdown skip control and, on request, either a tips image
 * or a shake prompt. The shake prompt is a circle, a rocking icon and two text lines. Each overlay
 * is built the first time showTpsView or showShake is called. It is anchored bottom-center, with a
 * margin from SplashAdNativeInfoUtils.getbottomMargin that depends on isFullScreen. While one
 * overlay is visible, the touch overrides consume every touch outside the skip control and that
 * overlay, so only those areas get taps. setTipsViewMarginBottom moves the overlay that exists
 * when the full-screen flag changes, and detaching cancels the rocking animation.
 */
package com.lu.figerflyads.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lu.figerflyads.R;
import com.lu.figerflyads.splashad.SplashAdNativeInfoUtils;
import com.lu.utils.DeviceUtil;
import com.lu.view.CountDownProgressView;

public class SplashCoverView extends FrameLayout {

    private CountDownProgressView skipView;

    private ImageView tipsView;
    private View shakeImageBgView;
    private ImageView shakeImageView;
    private TextView shakeTextView, shakeTextView2;
    private ObjectAnimator rotationAnim;
    private boolean isFullScreen;
    private Context context;

    public SplashCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        addSkipView(context);
    }

    private void addSkipView(Context context) {
        // Added hidden in the top-right corner; callers reach it through getSkipView to show and
        // drive it.
        skipView = new CountDownProgressView(context);
        LayoutParams params = new LayoutParams(DeviceUtil.dip2px(80f), DeviceUtil.dip2px(32f));
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.topMargin = DeviceUtil.dip2px(16f);
        params.rightMargin = DeviceUtil.dip2px(8f);
        addView(skipView, params);
        skipView.setVisibility(GONE);
    }

    public void showTpsView(){
        if (tipsView == null) {
            addTipsView(getContext());
        }
    }

    public void showShake(){
        if (shakeImageView == null) {
            addShake();
        }
    }

    private void addTipsView(Context context) {
        tipsView = new SplashTipsView(context);
        // getWidth() is only nonzero after layout. 40 dp comes off each side, so a 360 dp wide
        // cover gives a 280 dp wide tips image.
        int width = getWidth() - DeviceUtil.dip2px(40f) * 2;
        LayoutParams params = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.bottomMargin = SplashAdNativeInfoUtils.getbottomMargin(getContext(), isFullScreen, 60);
        addView(tipsView, params);
        tipsView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        tipsView.setVisibility(VISIBLE);
    }

    public void addShake(){
        // All four shake items share this base margin and stack upward by fixed offsets. Text line
        // one sits at margin, line two at margin plus 27 dp, the 120 dp circle at plus 90 dp and
        // the 60 dp icon at plus 120 dp. Both circle and icon are then centered 150 dp above the
        // base.
        int margin = SplashAdNativeInfoUtils.getbottomMargin(getContext(), isFullScreen,100);
        // 1. 摇一摇底部圆
        shakeImageBgView = new View(getContext());
        shakeImageBgView.setBackgroundResource(R.drawable.circle_80000000_bg);
        int bgwidth = DeviceUtil.dip2px(120f);
        LayoutParams bgLayoutParams = getShakeItemViewLayoutParams(bgwidth, bgwidth, DeviceUtil.dip2px(90f) + margin);
        addView(shakeImageBgView, bgLayoutParams);
        // 2. 图标
        shakeImageView = new ImageView(getContext());
        shakeImageView.setImageResource(R.drawable.ad_shake);
        int width = DeviceUtil.dip2px(60f);
        LayoutParams layoutParams = getShakeItemViewLayoutParams(width, width, DeviceUtil.dip2px(120f) + margin);
        addView(shakeImageView, layoutParams);
        // 3. 第一行文字
        shakeTextView = getShakeTextView(16);
        shakeTextView.setText("跳转至详情页或第三方应用");
        LayoutParams layoutParams1 = getShakeItemViewLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, margin);
        addView(shakeTextView, layoutParams1);
        // 4. 第二行文字
        shakeTextView2 = getShakeTextView(19);
        shakeTextView2.setText("摇动手机 或 点击图标");
        LayoutParams layoutParams2 = getShakeItemViewLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, margin + DeviceUtil.dip2px(27f));
        addView(shakeTextView2, layoutParams2);
        // 5. 旋转动画
        rotationAnim = ObjectAnimator.ofFloat(shakeImageView, View.ROTATION, 15, -15, 15);
        rotationAnim.setInterpolator(new LinearInterpolator());
        rotationAnim.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnim.setDuration(800);
        rotationAnim.start();
    }

    private TextView getShakeTextView(int textsize){
        TextView shakeTextView = new TextView(getContext());
        shakeTextView.setTextColor(Color.parseColor("#ffffff"));
        shakeTextView.setShadowLayer(2, 1.0f, 2.0f, Color.parseColor("#66000000"));
        shakeTextView.setGravity(Gravity.CENTER);
        // Sizes are in dp, so the text does not follow the user's font scale setting.
        shakeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textsize);
        return shakeTextView;
    }

    private LayoutParams getShakeItemViewLayoutParams(int width, int height, int margin) {
        LayoutParams params = new LayoutParams(width, height);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.bottomMargin = margin;
        return params;
    }

    private void addRectangleSkip(Context context) {
        RelativeLayout skipLayout = new RelativeLayout(context);
        LayoutParams params = new LayoutParams(DeviceUtil.dip2px(80f), DeviceUtil.dip2px(32f));
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.topMargin = DeviceUtil.dip2px(16f);
        params.rightMargin = DeviceUtil.dip2px(8f);
        addView(skipLayout, params);
        skipLayout.setVisibility(GONE);

        TextView skipText = new TextView(context);
        skipText.setGravity(Gravity.CENTER);
        skipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        skipText.setTextColor(0xffffffff);
        skipText.setBackgroundResource(R.drawable.background_circle);
        skipLayout.addView(skipText, new LayoutParams(DeviceUtil.dip2px(80f), DeviceUtil.dip2px(32f)));
        skipText.setVisibility(GONE);
    }


    public ImageView getTipsView() {
        return tipsView;
    }

    public CountDownProgressView getSkipView() {
        return skipView;
    }

    /**
     * Nulling the reference makes the null check skip any later call.
     */
    private void cancelAnim(){
        if(rotationAnim != null){
            rotationAnim.cancel();
            rotationAnim = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnim();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tips image wins when both overlays exist; the shake branch applies only when no
        // visible tips image is present.
        if (tipsView != null && tipsView.getVisibility() == VISIBLE) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A down inside the skip control or the tips image returns false so the touch is
                // not handled here; any other down is consumed.
                return !(isClickInViewRect(skipView, event)
                        || isClickInViewRect(tipsView, event));
            }
            // While the overlay is visible, every event after the down is consumed.
            return true;
        } else if (shakeImageView != null && shakeImageView.getVisibility() == VISIBLE) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return !(isClickInViewRect(skipView, event)
                        || isClickInViewRect(shakeImageView, event) || isClickInViewRect(shakeImageBgView, event));
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only the down decides interception. Intercepting a down outside the allowed areas sends
        // the rest of that gesture to this view's onTouchEvent, which consumes it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (tipsView != null && tipsView.getVisibility() == VISIBLE) {
                return !(isClickInViewRect(skipView, event) || isClickInViewRect(tipsView, event));
            } else if (shakeImageView != null && shakeImageView.getVisibility() == VISIBLE) {
                return !(isClickInViewRect(skipView, event) || isClickInViewRect(shakeImageView, event) || isClickInViewRect(shakeImageBgView, event));
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * getHitRect gives a child's bounds in this layout's coordinates, and the event's x and y are
     * relative to this layout too, so both are compared in the same space. The coordinates are
     * truncated to ints first.
     */
    public static boolean isClickInViewRect(View view, MotionEvent e) {
        final Rect r = new Rect();
        view.getHitRect(r);//view在父布局中的边界
        return r.contains((int) e.getX(), (int) e.getY());
    }

    public void setTipsViewMarginBottom(boolean isFullScreen) {
        // The old value is kept so the shake layout is recomputed only when the flag actually
        // changes; the tips image margin is reset on every call.
        boolean oldFullScreen = this.isFullScreen;
        this.isFullScreen = isFullScreen;
        if (tipsView != null) {
            LayoutParams layoutParams = (LayoutParams) tipsView.getLayoutParams();
            layoutParams.bottomMargin = SplashAdNativeInfoUtils.getbottomMargin(getContext(), isFullScreen, 60);
            tipsView.setLayoutParams(layoutParams);
        } else if (shakeImageBgView != null) {
            if (isFullScreen == oldFullScreen) {
                return;
            }
            // Uses 80 as the base argument instead of the 100 that addShake passes, then adds the
            // same fixed offsets as addShake so the items keep their spacing.
            int diffMargin = SplashAdNativeInfoUtils.getbottomMargin(getContext(), isFullScreen,80);
            LayoutParams layoutParams = (LayoutParams) shakeImageBgView.getLayoutParams();
            layoutParams.bottomMargin = DeviceUtil.dip2px(90f) + diffMargin;
            shakeImageBgView.setLayoutParams(layoutParams);
            // Only shakeImageBgView is null-checked, so this relies on addShake having created all
            // four shake views together.
            LayoutParams layoutParams1 = (LayoutParams) shakeImageView.getLayoutParams();
            layoutParams1.bottomMargin = DeviceUtil.dip2px(120f) + diffMargin;
            shakeImageView.setLayoutParams(layoutParams1);
            LayoutParams layoutParams2 = (LayoutParams) shakeTextView.getLayoutParams();
            layoutParams2.bottomMargin = diffMargin;
            shakeTextView.setLayoutParams(layoutParams2);
            LayoutParams layoutParams3 = (LayoutParams) shakeTextView2.getLayoutParams();
            layoutParams3.bottomMargin = diffMargin + DeviceUtil.dip2px(27f);
            shakeTextView2.setLayoutParams(layoutParams3);
        }
    }
}
