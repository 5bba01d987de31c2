/*
 * Collapses and expands this RelativeLayout with a vertical scale animation when its visibility
 * switches between VISIBLE and GONE, and shrinks the space it takes in its parent to match.
 * setVisibility sends those two requests to show or hide, and each starts one ObjectAnimator on
 * scaleY. An update listener rewrites the top and bottom margins from the current scale on every
 * frame, and an end listener puts back the margins captured at the start. The running animator and
 * its target are kept, so a repeated request is ignored and a contrary one cancels the first.
 * Other visibilities, and every request when scaling is off, go straight to the platform setter.
 */
package com.lu.figerflyads.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lu.base.BaseApplication;
import com.lu.figerflyads.R;
import com.lu.utils.LogUtil;

/**
 * 使用{@link AdRelativeLayoutContainer#setVisibility} 方法隐藏。这样的话，隐藏先进行动画，后隐藏View。
 */
public class AdRelativeLayoutContainer extends RelativeLayout {

    /**
     * Animation length in milliseconds for both show and hide; setDuration changes it only for
     * animations started afterwards.
     */
    private long DURATION = 200;
    /**
     * 是否显示Y轴上缩放动画
     */
    private boolean isShowScaleY = true;
    /**
     * 当前的显示/隐藏动画及其目标可见性
     */
    private ObjectAnimator mAnimator;
    /**
     * Visibility the running mAnimator is heading for, VISIBLE or GONE, compared in setVisibility
     * against each new request.
     */
    private int mAnimTarget;

    public AdRelativeLayoutContainer(Context context) {
        super(context);
    }

    public AdRelativeLayoutContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this two-argument constructor reads the scaleY attribute, with true as the default;
        // the other constructors keep the field's initial true.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.adAnimation);
        isShowScaleY = typedArray.getBoolean(R.styleable.adAnimation_scaleY, true);
        typedArray.recycle();
    }

    public AdRelativeLayoutContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isShowScaleY() {
        return isShowScaleY;
    }

    public void setShowScaleY(boolean showScaleY) {
        isShowScaleY = showScaleY;
    }

    /**
     * ============================================================================================
     * 加入动画效果
     **/

    @Override
    public void setVisibility(int visibility) {
        // During a hide animation the real visibility stays VISIBLE until the last frame, so a
        // running animation is checked against the request first.
        if (mAnimator != null && mAnimator.isStarted()) {
            // The same target is already being animated to, and restarting would throw the scale
            // back to its start value.
            if (mAnimTarget == visibility) {
                return;
            }
            // Cancelling makes the animator also call onAnimationEnd, so AnimationListener
            // restores the start margins (and a scale of 1 after a hide) before the new request is
            // handled.
            mAnimator.cancel();
        }
        // Checked after any cancel: a cancelled hide has not reached GONE yet, so a new VISIBLE
        // request stops here with the view already restored.
        if (getVisibility() == visibility) {
            return;
        }

        // Only VISIBLE and GONE are animated; INVISIBLE, and all requests when isShowScaleY is
        // false, fall through to the plain setter.
        if (isShowScaleY) {
            if (visibility == View.VISIBLE) {
                show();
                return;
            } else if (visibility == View.GONE) {
                hide();
                return;
            }
        }
        setSuperVisibility(visibility);
    }

    private void setSuperVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    private void show() {
        // The view must be VISIBLE for the animation frames to be drawn, with scaleY running up
        // from 0.
        setSuperVisibility(VISIBLE);
        // A view coming from GONE may hold a stale or zero height from its last layout, so its
        // natural height is measured again.
        int viewHeigh = getMeasuredHeight(this);
        // These margins are both the base for every frame and the values restored at the end; they
        // are the resting values because any earlier animation was cancelled and restored first.
        int[] margin = getMargin(this);

        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "scaleY", 0f, 1f);
        animator.addUpdateListener(new ShowAnimatorUpdateListener(this, viewHeigh, margin[0], margin[1], margin[2], margin[3]));
        animator.addListener(new AnimationListener(this, margin[0], margin[1], margin[2], margin[3], false));
        mAnimator = animator;
        mAnimTarget = VISIBLE;
        animator.setDuration(DURATION);
        animator.start();
    }


    private void hide() {
        // Unlike show, the view is already laid out here, so its current height is used without
        // measuring.
        int viewHeigh = getHeight();
        int[] margin = getMargin(this);

        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0f);
        animator.addUpdateListener(new HideAnimatorUpdateListener(this, viewHeigh, margin[0], margin[1], margin[2], margin[3]));
        animator.addListener(new AnimationListener(this, margin[0], margin[1], margin[2], margin[3], true));
        mAnimator = animator;
        mAnimTarget = GONE;
        animator.setDuration(DURATION);
        animator.start();
    }


    /**
     * Per-frame margin update for show, using the height and margins captured when show started.
     */
    private static class ShowAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private AdRelativeLayoutContainer mContainer;
        private int mViewHeigh;
        private int marginLeft;
        private int marginTop;
        private int marginRight;
        private int marginBottom;

        public ShowAnimatorUpdateListener(AdRelativeLayoutContainer container, int viewHeigh, int marginLeft, int marginTop, int marginRight, int marginBottom) {
            mContainer = container;
            mViewHeigh = viewHeigh;
            this.marginLeft = marginLeft;
            this.marginTop = marginTop;
            this.marginRight = marginRight;
            this.marginBottom = marginBottom;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (Float) animation.getAnimatedValue();
            changeLayoutParams(mContainer, mViewHeigh, value, marginLeft, marginTop, marginRight, marginBottom);
        }
    }


    /**
     * Per-frame margin update for hide, which also makes the view GONE on the final frame.
     */
    private static class HideAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private AdRelativeLayoutContainer mContainer;
        private int mViewHeigh;
        private int marginLeft;
        private int marginTop;
        private int marginRight;
        private int marginBottom;

        public HideAnimatorUpdateListener(AdRelativeLayoutContainer container, int viewHeigh, int marginLeft, int marginTop, int marginRight, int marginBottom) {
            mContainer = container;
            mViewHeigh = viewHeigh;
            this.marginLeft = marginLeft;
            this.marginTop = marginTop;
            this.marginRight = marginRight;
            this.marginBottom = marginBottom;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (Float) animation.getAnimatedValue();
            // The real visibility changes only when the scale reaches exactly 0, the animator's
            // end value, so the view stays VISIBLE while it shrinks and a cancelled hide leaves it
            // VISIBLE.
            if (value == 0) {
                mContainer.setSuperVisibility(GONE);
            }
            // Rounds the scale to two decimals before the margins are computed, e.g. 0.4567
            // becomes round(45.67) = 46, then 0.46.
            value = Math.round(value * 100);
            value = value / 100;
            changeLayoutParams(mContainer, mViewHeigh, value, marginLeft, marginTop, marginRight, marginBottom);
        }
    }

    /**
     * Runs when an animation finishes or is cancelled; mIsHide says which direction it belonged
     * to.
     */
    private static class AnimationListener implements Animator.AnimatorListener {
        private AdRelativeLayoutContainer mContainer;
        private int marginLeft;
        private int marginTop;
        private int marginRight;
        private int marginBottom;
        public boolean mIsHide;

        public AnimationListener(AdRelativeLayoutContainer container, int marginLeft, int marginTop, int marginRight, int marginBottom, boolean isHide) {
            mContainer = container;
            this.marginLeft = marginLeft;
            this.marginTop = marginTop;
            this.marginRight = marginRight;
            this.marginBottom = marginBottom;

            mIsHide = isHide;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // After a hide the margins are left pulled in by the full height, and after a cancel
            // they are part-way; both cases are reset to the values captured at the start.
            changeLayoutParams(mContainer, marginLeft, marginTop, marginRight, marginBottom);
            if (mIsHide) {
                // The view is GONE by now, so restoring the scale leaves it full size for a later
                // visibility change that does not go through show.
                mContainer.setScaleY(1f);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * 改变布局的缩放比例 （缩放布局大小，设置布局间距，设置View的间距等）
     *
     * @param view   view
     * @param height view的高度
     * @param scale  缩放比例  缩放1作为基准
     */
    private static void changeLayoutParams(final View view, int height, float scale, int left, int top, int right, int bottom) {
        // With the default centre pivot, scaling shrinks the drawn content by half*(1-scale) at
        // the top and at the bottom, and adding that amount as a negative value to both margins
        // makes the parent reserve only the visible height. Example: height 200, scale 0.5 and top
        // margin 10 give translation -50 and topMargin 5-50 = -45; at scale 0 the top and bottom
        // margins sum to -200, and at scale 1 they equal the originals.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marParams = (ViewGroup.MarginLayoutParams) layoutParams;
                int leftMargin = left;
                // Integer division happens before the float conversion, so an odd height loses
                // half a pixel: 201 gives 100.
                float halfHeight = height / 2;
                float translationHeight = -(halfHeight - (halfHeight * scale));
                // The int cast truncates toward zero, e.g. -45.5 becomes -45.
                int topMargin = (int) (top * scale + translationHeight);
                int rightMargin = right;
                int bottomMargin = (int) (translationHeight + bottom * scale);
                marParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                view.setLayoutParams(marParams);
            }
        }
    }

    /**
     * 动画结束后将间距恢复为原始值
     *
     * @param view view
     */
    private static void changeLayoutParams(final View view, int left, int top, int right, int bottom) {
        // Margins are written only when one of them differs, so a restore after an animation that
        // ended exactly on the originals causes no extra layout request; a mismatch is logged when
        // BaseApplication.isDebug() is true.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marParams = (ViewGroup.MarginLayoutParams) layoutParams;
                if (marParams.topMargin != top || marParams.bottomMargin != bottom
                        || marParams.rightMargin != right || marParams.leftMargin != left) {
                    if (BaseApplication.isDebug()) {
                        LogUtil.i("缩放动画结束异常"
                                + " marParams.topMargin:" + marParams.topMargin + ".top:" + top
                                + ".marParams.bottomMargin: " + marParams.bottomMargin + ".bottom:" + bottom
                                + "。marParams.rightMargin:" + marParams.rightMargin + "." + right
                                + ".marParams.leftMargin:" + marParams.leftMargin + ".left:" + left
                        );
                    }
                    marParams.setMargins(left, top, right, bottom);
                    view.setLayoutParams(marParams);
                }
            }
        }
    }

    private static int[] getMargin(View view) {
        // Zeros are returned when the layout params carry no margins, which matches
        // changeLayoutParams leaving such params untouched.
        int[] params = new int[]{0, 0, 0, 0};
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marParams = (ViewGroup.MarginLayoutParams) layoutParams;
                params[0] = marParams.leftMargin;
                params[1] = marParams.topMargin;
                params[2] = marParams.rightMargin;
                params[3] = marParams.bottomMargin;
            }
        }
        return params;
    }


    private static int getMeasuredHeight(View view) {
        // Both dimensions are UNSPECIFIED, so the result is the height the content asks for with
        // no parent limit, not the height the parent will actually allot.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    public void setDuration(int duration) {
        DURATION = duration;
    }
}
