/*
 * Shows a full-screen overlay with a bobbing arrow until the user has scrolled far enough, then
 * removes itself from its parent. The host passes scroll offsets to updateScrollY. The first
 * threshold is half the screen height. For China users it is doubled twice before removal, and the
 * first crossing also slides in a news message. The arrow animation runs from construction, and
 * both animations are cancelled before the overlay detaches.
 */
package com.lu.ashionweather.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.utils.Utils;
import com.lu.utils.DeviceUtil;

/**
 * @desc：蒙版主界面
 */

public class MatteMainLayout extends FrameLayout {

    /**
     * Holds the arrow's move and fade animations; the true argument makes them share one
     * interpolator.
     */
    private final AnimationSet arrowAnimationSet = new AnimationSet(true);

    private ImageView iconMatte;
    private TextView tvMsg;
    /**
     * Scroll offset that triggers the next step; doubled on each China-user step.
     */
    private long max_distance;
    private boolean isChina;
    /**
     * Counts the China-user steps taken: 0 before any, 1 after the message, 2 when the next
     * crossing removes the overlay.
     */
    private int step;
    private TranslateAnimation tvMsgAnimation;

    public MatteMainLayout(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {

        LayoutInflater.from(getContext()).inflate(R.layout.layout_wdiget_matte,
                this, true);

        iconMatte = (ImageView) findViewById(R.id.icon_matte);
        tvMsg = (TextView) findViewById(R.id.tv_msg);
        max_distance = DeviceUtil.getScreenHeight(getContext()) / 2;
        isChina = Utils.isChinaContainsTWUser();
        showArrow();
    }

    public void updateScrollY(int scrollY) {
        // Example with a 2000px screen for a China user: reaching 1000 raises the threshold to
        // 2000 and shows the message. Reaching 2000 raises it to 4000. Reaching 4000 removes the
        // overlay. Other users are removed at the first 1000.
        if (scrollY >= max_distance) {
            //如果是国内，展示两次，之前进行一次消息提醒
            if (isChina) {
                if (step <= 1) {
                    //说明没有展示完毕
                    max_distance *= 2;

                    if (step < 1) {
                        //展示第一个消息
                        showNewsMsg(tvMsg);
                    }
                    step++;
                    return;
                }
            }
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                // Stops the endless arrow loop and any running message slide before the view is
                // dropped.
                arrowAnimationSet.cancel();
                if (tvMsgAnimation != null) {
                    tvMsgAnimation.cancel();
                }
                //异步把自己从父布局中移除
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted to the current thread's looper, so the parent's child list
                        // changes only after the current call has returned.
                        parent.removeView(MatteMainLayout.this);
                    }
                });
            }
        }
    }

    private void showArrow() {
        // The arrow rises 10px while fading from 30% to full opacity over 500ms, then reverses,
        // repeating back and forth.
        TranslateAnimation arrowTranslateAnimation = new TranslateAnimation(0, 0, 0, -10);
        AlphaAnimation arrowAlphaAnimation = new AlphaAnimation(0.3f, 1.0f);
        arrowAnimationSet.addAnimation(arrowTranslateAnimation);
        arrowAnimationSet.addAnimation(arrowAlphaAnimation);
        arrowTranslateAnimation.setDuration(500);
        arrowTranslateAnimation.setRepeatCount(Integer.MAX_VALUE);
        arrowTranslateAnimation.setRepeatMode(Animation.REVERSE);
        arrowAlphaAnimation.setDuration(500);
        arrowAlphaAnimation.setRepeatCount(Integer.MAX_VALUE);
        arrowAlphaAnimation.setRepeatMode(Animation.REVERSE);
        iconMatte.startAnimation(arrowAnimationSet);
    }

    private void showNewsMsg(TextView tv) {
        // Does nothing if the message is already animating, or when news is hidden.
        if (tv.getAnimation() != null) return;
        if (Utils.isHideNews(MyApplication.getContextObject())) {
            return;
        }
        // Slides the message right by this layout's measured width over one second. Without
        // fillAfter it returns to place at the end, when its text is replaced.
        tvMsgAnimation = new TranslateAnimation(0, getMeasuredWidth(), 0, 0);
        tvMsgAnimation.setDuration(1000);
        tv.startAnimation(tvMsgAnimation);
        tvMsgAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvMsg.setText(R.string.see_more_news);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
