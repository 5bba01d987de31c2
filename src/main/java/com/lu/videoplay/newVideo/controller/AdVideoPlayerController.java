/*
 * Controls an advertisement video player. It inflates its own layout and reacts to NiceVideoPlayer
 * state changes by toggling the loading view, cover image, replay layout and error view, and it
 * passes every state and each progress tick on to optional listeners. While the view is attached
 * and playing, a Handler checks every 500 ms how much of the view is shown, then pauses or
 * restarts the player to match. The isSendCheck flag keeps only one polling chain alive, and an
 * error, completion or detach ends it.
 */
package com.lu.videoplay.newVideo.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.lu.autoupdate.R;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.utils.LogUtil;
import com.lu.utils.ViewUtils;
import com.lu.videoplay.newVideo.videoPlayer.NiceVideoPlayer;
import com.lu.videoplay.view.VideoErrorView;

/**
 * 广告视频播放器的控制器
 */

public class AdVideoPlayerController extends NiceVideoPlayerBaseController {
    private ImageView mImage;//视频截图
    private SeekBar mSeek;//播放进度条

    private View loadingView;//加载动画

    private LinearLayout replayLayout;//重播 布局
    private ImageView replay;//重播 按钮
    private VideoErrorView errorView;

    /**
     * This is false while a polling chain is scheduled, so later sendMessageCheck calls from
     * onAttachedToWindow or STATE_PLAYING do not start a second one; removeMessageCheck sets it
     * back to true.
     */
    private boolean isSendCheck = true;//  true 发送定时检测消息 false 不发送定时检测消息
    /**
     * When false, updateProgress still feeds progressListener but leaves the seek bar untouched
     * and hidden.
     */
    private boolean isShowSeekBar = true;
    private ProgressListener progressListener;

    private StatusChangedListener statusChangedListener;

    private final int checkWhat = 0;
    private final long delayMillis = 500L;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the controller. Each
     * message is handled the same way regardless of its what value, and each one schedules the
     * next check.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // At the 50 threshold only a paused player is restarted and only a playing player is
            // paused, so buffering, completed or error states are left alone.
            if (ViewUtils.isShow(AdVideoPlayerController.this, 50)) {// 控制器（即播放器的View）显示达到50%时，恢复视频播放
                if (mNiceVideoPlayer != null && mNiceVideoPlayer.isPaused()) {
                    mNiceVideoPlayer.restart();
                }
            } else {// 小于50 ，则暂停视频播放
                if (mNiceVideoPlayer != null && mNiceVideoPlayer.isPlaying()) {
                    mNiceVideoPlayer.pause();
                }
            }
            // Rescheduling inside the handler keeps the check running every delayMillis until
            // removeMessageCheck clears the queue.
            handler.sendEmptyMessageDelayed(checkWhat, delayMillis);// 不断检测
        }
    };

    public AdVideoPlayerController(Context context) {
        super(context);
        initView();
    }

    public void setStatusChangedListener(StatusChangedListener statusChangedListener) {
        this.statusChangedListener = statusChangedListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setShowSeekBar(boolean isShowSeekBar) {
        this.isShowSeekBar = isShowSeekBar;
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.ad_video_palyer_controller, this, true);
        mImage = (ImageView) findViewById(R.id.image);
        loadingView = findViewById(R.id.v_loading);
        mSeek = (SeekBar) findViewById(R.id.seek);
        replayLayout = (LinearLayout) findViewById(R.id.ll_replay);
        replay = (ImageView) findViewById(R.id.iv_replay);
        errorView = (VideoErrorView) findViewById(R.id.includeErrorView);
        // The replay button restarts the player that the base class holds in mNiceVideoPlayer.
        replay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mNiceVideoPlayer.restart();
            }
        });
    }

    /**
     * No cover view is exposed here, so callers of imageView get null.
     */
    @Override
    public ImageView imageView() {
        return null;
    }

    @Override
    public void setImage(int resId) {

    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setLenght(long length) {

    }

    @Override
    public void onPlayStateChanged(int playState) {
        // The listed states only change visibility or polling; any state not listed still reaches
        // statusChangedListener below.
        switch (playState) {
            case NiceVideoPlayer.STATE_ERROR:// 播放异常
                removeMessageCheck("广告视频播放器 播放异常 取消定时检测");
                break;
            case NiceVideoPlayer.STATE_IDLE:
                errorView.hideError();
                break;
            case NiceVideoPlayer.STATE_PREPARING:

                ViewUtils.setVisibility(replayLayout, View.GONE);
                showloadingView();

                // Each preparation mutes the ad video again.
                mNiceVideoPlayer.setVideoMute(true);
                break;
            case NiceVideoPlayer.STATE_PREPARED:

                // Progress polling starts once the player is prepared; reset cancels it.
                startUpdateProgressTimer();
                break;
            case NiceVideoPlayer.STATE_PLAYING:
                hideLoading();
                mImage.setVisibility(GONE);

                // Polling starts on playback as well as on attach, and it ends on error or
                // completion.
                sendMessageCheck();
                break;
            case NiceVideoPlayer.STATE_BUFFERING_PLAYING:
            case NiceVideoPlayer.STATE_BUFFERING_PAUSED:
                showloadingView();
                break;
            case NiceVideoPlayer.STATE_COMPLETED:// 播放完成
                ViewUtils.setVisibility(replayLayout, View.VISIBLE);
                removeMessageCheck("广告视频播放器 播放完成 取消定时检测");
                break;
            case NiceVideoPlayer.STATE_WAIT_MOBILE_NET:
                showErrorView(VideoErrorView.TYPE_MOBILE_NET);
                break;
        }
        // The listener runs after this controller has updated its own views for the new state.
        if (statusChangedListener != null) {
            statusChangedListener.onStatusChanged(playState);
        }
    }

    private void showloadingView() {
        ViewUtils.setVisibility(loadingView, View.VISIBLE);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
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

    @Override
    public void onPlayModeChanged(int playMode) {

    }

    /**
     * This returns the views to their idle look: no replay, no loading, an empty and hidden seek
     * bar, and the cover image shown. It does not touch the visibility polling.
     */
    @Override
    public void reset() {
        cancelUpdateProgressTimer();
        ViewUtils.setVisibility(replayLayout, View.GONE);

        ViewUtils.setVisibility(loadingView, View.GONE);

        mSeek.setProgress(0);
        mSeek.setSecondaryProgress(0);
        mSeek.setVisibility(View.GONE);
        mImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected void updateProgress() {
        long position = mNiceVideoPlayer.getCurrentPosition();
        long duration = mNiceVideoPlayer.getDuration();

        // The progress is a 0–100 percentage; for example, position 30000 of duration 120000 gives
        // 25.
        int progress = (int) (position * 100f / duration);
        if (progressListener != null) {
            progressListener.progress(progress, position, duration);
        }
        // The seek bar becomes visible on its first progress update rather than when playback
        // starts.
        if (isShowSeekBar) {
            mSeek.setProgress(progress);
            if (mSeek.getVisibility() != View.VISIBLE) {
                mSeek.setVisibility(View.VISIBLE);
            }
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
    protected void showChangePosition(long duration, int newPositionProgress) {
        // Only the seek bar moves here, and the duration argument goes unused.
        mSeek.setProgress(newPositionProgress);
    }

    @Override
    protected void hideChangePosition() {

    }

    /**
     * 定时检测 视频 是否还显示在页面上 ，如果没有显示点，则停止视频播放，如果显示了一半，则开始视频播放
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching starts the visibility polling, so the ad can pause or resume before any state
        // change arrives.
        sendMessageCheck();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops polling and progress updates and pauses the player.
        releaseResource();
    }

    private void sendMessageCheck() {
        if (isSendCheck) {
            isSendCheck = false;
            // Clearing the queue first leaves one pending check at most.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(checkWhat, delayMillis);
        }
    }

    private void removeMessageCheck(String tag) {
        LogUtil.i(tag);

        // Resetting the flag lets the next sendMessageCheck start a fresh chain.
        isSendCheck = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void releaseResource() {
        // Any exception from the cleanup is caught and ignored, so a detach never throws from
        // here.
        try {
            removeMessageCheck("广告视频播放器 释放资源 取消定时检测");
            cancelUpdateProgressTimer();
            if (mNiceVideoPlayer != null) {
                mNiceVideoPlayer.pause();
            }
        } catch (Exception e) {
        }
    }

    /**
     * This receives every play state passed to onPlayStateChanged, including states this
     * controller does not handle itself.
     */
    public interface StatusChangedListener {
        public void onStatusChanged(int status);
    }

    public interface ProgressListener {
        void progress(int progress, long position, long duration);// 进度百分比（0-100）
    }
}
