/*
 * Drives a compact video player skin. It inflates a layout, maps NiceVideoPlayer states to the
 * visibility of the cover image, centre start button, loading bar and error view, and feeds
 * progress into a seek bar through the base class timer. A single tap on the FrameLayoutPlus
 * toggles play and pause, while a double tap is forwarded to an optional outside listener. The
 * loading bar is an AnimatorSet built on first use that widens the bar and then fades it, and it
 * restarts itself while the bar stays visible; window attach and detach resume or cancel it.
 */
package com.lu.videoplay.newVideo.controller;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.lu.autoupdate.R;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.utils.DeviceUtil;
import com.lu.videoplay.listener.SimpleOnVideoControlListener;
import com.lu.videoplay.newVideo.utils.NiceUtil;
import com.lu.videoplay.newVideo.videoPlayer.NiceVideoPlayer;
import com.lu.videoplay.view.VideoErrorView;
import com.lu.view.framelayoutplus.FrameLayoutPlus;

/**
 * 用MiniVideo 时使用的播放器控制器
 */

public class MiniVideoPlayerController extends NiceVideoPlayerBaseController
        implements View.OnClickListener {
    private ImageView mImage;//视频截图
    private ImageView centerStart;//开始播放 按钮

    private VideoErrorView errorView;
    private SeekBar mSeek;

    private View loadingView;
    /**
     * This stays null until startLoading first runs, and one set is reused after that.
     */
    private AnimatorSet animatorSet;
    private FrameLayoutPlus plus;

    /**
     * This optional outside listener receives only double taps; single taps are handled here.
     */
    private FrameLayoutPlus.OnClickListenerByPoint clickListenerByPoint;

    public MiniVideoPlayerController(Context context) {
        super(context);
        initView();
        initListener();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.mini_video_palyer_controller, this, true);
        mImage = (ImageView) findViewById(R.id.image);
        centerStart = (ImageView) findViewById(R.id.center_start);
        loadingView = findViewById(R.id.v_loading);
        mSeek = (SeekBar) findViewById(R.id.seek);
        plus = (FrameLayoutPlus) findViewById(R.id.fl_plus);
        errorView = (VideoErrorView) findViewById(R.id.includeErrorView);
    }

    private void initListener() {
        centerStart.setOnClickListener(this);
        // A single tap toggles playback through playOrPause, and a double tap does nothing unless
        // a listener was set.
        plus.setClickListenerByPoint(new FrameLayoutPlus.OnClickListenerByPoint() {
            @Override
            public void onClick(View v, MotionEvent event) {
                playOrPause();
            }

            @Override
            public void onDoubleClick(View v, MotionEvent event) {
                if (clickListenerByPoint != null) {
                    clickListenerByPoint.onDoubleClick(v, event);
                }
            }
        });
        // The error view's retry button hands its error type to errorViewClick.
        errorView.setOnVideoControlListener(new SimpleOnVideoControlListener() {
            @Override
            public void onRetry(int type) {
                errorViewClick(type);
            }
        });
    }

    @Override
    public ImageView imageView() {
        return mImage;
    }

    @Override
    public void setImage(int resId) {
        mImage.setImageResource(resId);
    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setLenght(long length) {

    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            // Going idle hides any error and the start button left over from an earlier session.
            case NiceVideoPlayer.STATE_IDLE:
                errorView.hideError();
                centerStart.setVisibility(View.GONE);
                break;
            case NiceVideoPlayer.STATE_PREPARING:
                showloadingView();
                break;
            case NiceVideoPlayer.STATE_PREPARED:
                startUpdateProgressTimer();
                break;
            case NiceVideoPlayer.STATE_PLAYING:
                hideLoading();
                mImage.setVisibility(GONE);
                centerStart.setVisibility(View.GONE);
                break;
            // The centre button is shown only while paused, so it acts as a resume button.
            case NiceVideoPlayer.STATE_PAUSED:
                hideLoading();
                centerStart.setVisibility(View.VISIBLE);
                break;
            case NiceVideoPlayer.STATE_BUFFERING_PLAYING:
            case NiceVideoPlayer.STATE_BUFFERING_PAUSED:
                showloadingView();

                break;
            // Waiting for a mobile network shows the error whose retry allows non-Wi-Fi playback.
            case NiceVideoPlayer.STATE_WAIT_MOBILE_NET:
                showErrorView(VideoErrorView.TYPE_MOBILE_NET);
                break;
        }
    }

    @Override
    public void onPlayModeChanged(int playMode) {

    }

    @Override
    public void reset() {
        // This cancels the progress timer and returns the seek bar, loading bar, cover image and
        // start button to their idle look; it does not cancel a running animation.
        cancelUpdateProgressTimer();
        mSeek.setProgress(0);
        mSeek.setSecondaryProgress(0);
        mSeek.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        mImage.setVisibility(VISIBLE);
        centerStart.setVisibility(View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animation is cancelled on detach, so it restarts here only if the loading bar is
        // still meant to be showing.
        if (animatorSet != null && loadingView.getVisibility() == View.VISIBLE) {
            startLoading();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    @Override
    protected void updateProgress() {
        long position = mNiceVideoPlayer.getCurrentPosition();
        long duration = mNiceVideoPlayer.getDuration();
        // The progress is a percentage; for example, position 45000 of duration 180000 sets the
        // bar to 25.
        int progress = (int) (position * 100f / duration);

        // Unlike the ad controller, the seek bar is always updated and shown here.
        mSeek.setProgress(progress);
        if (mSeek.getVisibility() != View.VISIBLE) {
            mSeek.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void showChangeVolume(int newVolumeProgress) {

    }

    @Override
    protected void hideChangeVolume() {

    }

    @Override
    protected void showChangeBrightness(int newBrightnessProgress) {

    }

    @Override
    protected void hideChangeBrightness() {

    }

    @Override
    protected void showChangePosition(long newPosition, int newPositionProgress) {
        // Only the bar moves; newPosition goes unused.
        mSeek.setProgress(newPositionProgress);
    }

    @Override
    protected void hideChangePosition() {

    }

    @Override
    public void onClick(View v) {

        if (v == centerStart) {// 中间的开始按钮的点击
            playOrPause();
        }
    }

    /**
     * 暂停或者播放
     */
    private void playOrPause() {
        // Buffering counts as playing or paused according to its flavour. Idle, preparing,
        // completed and error states fall through both checks, so a tap does nothing then.
        if (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isBufferingPlaying()) {
            mNiceVideoPlayer.pause();
        } else {
            if (mNiceVideoPlayer.isPaused() || mNiceVideoPlayer.isBufferingPaused()) {
                mNiceVideoPlayer.restart();
            }
        }
    }

    // region 对加载动画的相关处理
    private void showloadingView() {
        // The animation starts only on the change to visible, so repeated buffering states do not
        // restart it.
        if (loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
            startLoading();
        }
    }

    private void hideLoading() {
        try {
            // Cancelling first makes the second phase's listener record a cancel, so it does not
            // start the loop again.
            if (animatorSet.isRunning()) {
                animatorSet.cancel();
            }
            loadingView.setVisibility(View.GONE);
        } catch (Exception e) {
        }

    }

    /**
     * 开始 加载动画
     */
    private void startLoading() {
        // Any exception from building or starting the animation is caught and ignored.
        try {

            // The set and both animators are built once; later calls only restart the set.
            if (animatorSet == null) {
                // The screen width is read once, when the set is built, and every later run grows
                // the bar to that width.
                final int screenWidth = DeviceUtil.getScreenWidth(getContext());

                // In the first 400 ms phase the bar grows from 0 to the full screen width; for
                // example, on a 1080-pixel screen it is 540 wide at progress 0.5.
                ValueAnimator firstAnimator = ValueAnimator.ofFloat(0, 1);// 从 0 到 1 的动画
                firstAnimator.setDuration(400);
                firstAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = (float) animation.getAnimatedValue();
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) loadingView.getLayoutParams();
                        layoutParams.width = (int) (screenWidth * progress);
                        loadingView.setLayoutParams(layoutParams);
                    }
                });
                firstAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The alpha is restored to 1 because the previous fade phase left the bar
                        // transparent.
                        loadingView.setAlpha(1);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });

                // In the second 400 ms phase the bar stays full width and fades out.
                ValueAnimator secondAnimator = ValueAnimator.ofFloat(1, 0);// 从 1（完全显示） 到 0 （完全隐藏）的动画
                secondAnimator.setDuration(400);
                secondAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = (float) animation.getAnimatedValue();
                        loadingView.setAlpha(progress);
                    }
                });
                secondAnimator.addListener(new Animator.AnimatorListener() {
                    // This records whether the fade was cancelled, so that onAnimationEnd, which
                    // also runs after a cancel, does not start the loop again.
                    private boolean canceled;

                    @Override
                    public void onAnimationStart(Animator animation) {
                        canceled = false;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Starting again when the fade ends keeps the bar repeating while it is
                        // visible. startLoading reuses the existing set.
                        if (!canceled && loadingView.getVisibility() == View.VISIBLE) {
                            startLoading();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        canceled = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });

                // Played in sequence, the two phases make one 800 ms cycle.
                animatorSet = new AnimatorSet();
                animatorSet.playSequentially(firstAnimator, secondAnimator);// 顺序播放
            } else if (animatorSet.isRunning()) {
                animatorSet.cancel();
            }
            animatorSet.start();
        } catch (Exception e) {
        }


    }
    // endregion

    // region 错误视图的显示与处理

    /**
     * 错误视图 点击事件处理
     *
     * @param type 错误类型
     */
    private void errorViewClick(int type) {
        switch (type) {
            case VideoErrorView.TYPE_MOBILE_NET:
                // This sets the shared NiceUtil flag that allows playback off Wi-Fi, then starts
                // the player and hides the error.
                NiceUtil.mAllowUnWifiPlay = true;
                mNiceVideoPlayer.start();
                errorView.hideError();// 隐藏错误视图
                break;
            case VideoErrorView.TYPE_NO_NET:
                // TYPE_NO_NET is retried only when a network is connected. Otherwise showErrorView
                // checks connectivity again, which here shows TYPE_NO_NET again.
                if (NetworkUtils.isNetworkConnected(getContext())) {
                    mNiceVideoPlayer.restart();
                } else {
                    showErrorView(VideoErrorView.TYPE_PLAY_ERROR);
                }
                break;
            default:
                // Any other error type retries by restarting the player.
                mNiceVideoPlayer.restart();
                break;
        }
    }

    /**
     * type 为 3 时显示类型 3 的错误视图，否则按网络是否连接显示类型 1 或 4 的错误视图
     */
    private void showErrorView(int type) {
        if (type == VideoErrorView.TYPE_MOBILE_NET) {
            errorView.showError(VideoErrorView.TYPE_MOBILE_NET);
        } else {
            if (NetworkUtils.isNetworkConnected(getContext())) {
                errorView.showError(VideoErrorView.TYPE_PLAY_ERROR);
            } else {
                errorView.showError(VideoErrorView.TYPE_NO_NET);
            }
        }
    }
    // endregion

    public void setloadingViewMarginBottom(int marginBottom) {
        // The cast requires the loading bar's parent to supply FrameLayout.LayoutParams; otherwise
        // it throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) loadingView.getLayoutParams();
        layoutParams.bottomMargin = marginBottom;
        loadingView.setLayoutParams(layoutParams);
    }

    public void setSeekBarViewMarginBottom(int marginBottom) {
        // As with the loading bar, this needs FrameLayout.LayoutParams on the seek bar.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSeek.getLayoutParams();
        layoutParams.bottomMargin = marginBottom;
        mSeek.setLayoutParams(layoutParams);
    }

    public void setClickListenerByPoint(FrameLayoutPlus.OnClickListenerByPoint clickListenerByPoint) {
        // This only stores the listener; the FrameLayoutPlus callback set in initListener reads it
        // on each double tap.
        this.clickListenerByPoint = clickListenerByPoint;
    }


}
